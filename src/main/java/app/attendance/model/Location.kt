package app.attendance.model

import java.util.Date

/**
 * Location fix with address, timestamp and mock flag
 */
data class Location(
    val latitude: Double,
    val longitude: Double,
    val address: String?,
    val timestamp: Date,
    val isMocked: Boolean
)
