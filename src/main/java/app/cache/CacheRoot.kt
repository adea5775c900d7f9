package app.cache

/**
 * Declares no members; ActivityItemRepository casts it to AttendanceActivityCache before any use.
 */
interface CacheRoot {

}
