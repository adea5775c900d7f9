package app.attendance.model

import java.util.Date

/**
 * Location fix with address, timestamp and mock flag
 */
data class Location(
    @JvmField
    val latitude: Double,
    @JvmField
    val longitude: Double,
    @JvmField
    val address: String?,
    @JvmField
    val timestamp: Date,
    @JvmField
    val isMocked: Boolean
) {
    /* Java code reads these both as fields and through getters. */
    fun getLatitude(): Double = latitude
    fun getLongitude(): Double = longitude
    fun getAddress(): String? = address
    fun getTimestamp(): Date = timestamp
    fun isMocked(): Boolean = isMocked
}
