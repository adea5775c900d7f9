package com.peldato.data.remote.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A break row (txn_break) as the main API takes it in an upload; read and written through ApiBreakPostJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class ApiBreakPost(
    @Json(name = "id") val id: Long,
    @Json(name = "host_id") val hostId: Long,
    @Json(name = "attendance_in_host_id") val attendanceId: Long,
    @Json(name = "start_time") val startTime: String,
    @Json(name = "start_location") val startLocation: String?,
    @Json(name = "start_latitude") val startLatitude: Double?,
    @Json(name = "start_longitude") val startLongitude: Double?,
    @Json(name = "start_is_mocked") val startIsMocked: Int,
    @Json(name = "start_break_reason") val startBreakReason: Int,
    @Json(name = "start_comments") val startComments: String?,
    @Json(name = "start_is_server_time") val startIsServerTime: Int,
    @Json(name = "end_time") val endTime: String?,
    @Json(name = "end_location") val endLocation: String?,
    @Json(name = "end_latitude") val endLatitude: Double?,
    @Json(name = "end_longitude") val endLongitude: Double?,
    @Json(name = "end_is_mocked") val endIsMocked: Int,
    @Json(name = "end_break_reason") val endBreakReason: Int,
    @Json(name = "end_comments") val endComments: String?,
    @Json(name = "end_is_server_time") val endIsServerTime: Int,
    @Json(name = "status") val status: Int,
    @Json(name = "created_date") val createdDate: String,
    @Json(name = "modified_date") val modifiedDate: String
)
