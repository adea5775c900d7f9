/*
 * Supplies the day count that ChangePasswordRequiredUseCase compares against 62 before any further
 * checks.
 */
package app.port

interface SyncRepository {
    fun getDaysSinceChange(): Int
}
