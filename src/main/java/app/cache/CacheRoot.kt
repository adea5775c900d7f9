/*
 * Declares a suspend hook that finalizes a customer's activities as of a given timestamp.
 */
package app.cache

import app.attendance.model.Timestamp

interface CacheRoot {
    suspend fun finalizeActivities(customerId: Long, currentTime: Timestamp)
}
