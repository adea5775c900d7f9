/*
 * Declares a suspend hook that finalizes a customer's forms as of a given timestamp.
 */
package app.cache

import app.attendance.model.Timestamp

interface CacheSession {
    suspend fun finalizeForms(customerId: Long, currentTime: Timestamp)
}
