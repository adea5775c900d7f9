/*
 * Declares an empty interface with no members. RepositoryUseCase takes an instance of it.
 */
package app.port

interface SyncMarker {
}
