package app.cache

/**
 * Declares no members; FormTransactionRepository casts it to AttendanceFormCache before any use.
 */
interface CacheSession {

}
