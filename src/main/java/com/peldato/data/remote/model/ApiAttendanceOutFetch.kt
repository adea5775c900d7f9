package com.peldato.data.remote.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A time-out row as the main API serves it (txn_attendance_out); read through ApiAttendanceOutFetchJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class ApiAttendanceOutFetch(
    @Json(name = "id") val id: Long,
    @Json(name = "host_id") val hostId: Long,
    @Json(name = "store_id") val storeId: Long,
    @Json(name = "attendance_in_host_id") val attendanceInId: Long,
    @Json(name = "reason") val reason: Int,
    @Json(name = "comments") val comments: String?,
    @Json(name = "attendance_type") val attendanceType: Long,
    @Json(name = "location") val location: String?,
    @Json(name = "latitude") val latitude: Double?,
    @Json(name = "longitude") val longitude: Double?,
    @Json(name = "is_mocked") val isMocked: Int,
    @Json(name = "status") val status: Int,
    @Json(name = "created_date") val createdDate: String,
    @Json(name = "modified_date") val modifiedDate: String,
    @Json(name = "is_server_time") val isServerTime: Int,
    @Json(name = "computed_distance") val computedDistance: Double
)
