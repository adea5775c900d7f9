/*
 * Enumerates cycle validation outcomes; OK is the only value, carried by a successful
 * validateCycle.
 */
package app.inventory.dao

enum class OsaCheckResult {
    OK
}
