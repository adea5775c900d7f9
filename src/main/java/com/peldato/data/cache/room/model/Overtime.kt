package com.peldato.data.cache.room.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A row of txn_manual_overtime: overtime filed against a time-in, with its approval.
 */
@JsonClass(generateAdapter = true)
data class Overtime(
    @Json(name = "id")
    var id: Long = 0,

    @Json(name = "date")
    var date: String = "",

    @Json(name = "attendance_in_id")
    var attendanceInId: Long = 0,

    @Json(name = "status")
    var status: Int = 0,

    @Json(name = "approved_ot_duration")
    var approvedOtDuration: String? = null,

    @Json(name = "approved_night_differential")
    var approvedNightDifferential: String? = null,

    @Json(name = "remarks")
    var remarks: String? = null,

    @Json(name = "approved_by")
    var approvedBy: String? = null,

    @Json(name = "created_date")
    var createdDate: String = "",

    @Json(name = "modified_date")
    var modifiedDate: String = "",

    @Json(name = "modified_by")
    var modifiedBy: String? = null,
)
