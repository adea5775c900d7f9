package com.peldato.data.cache.room.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A row of app_activity_mapping_v2: which user type, store channel, channel or store an activity
 * applies to, and whether it is required there. A null filter column places no restriction.
 * AttendanceActivityDao writes these rows (upsertActivityMaps) and its activity queries read them.
 */
@JsonClass(generateAdapter = true)
data class ActivityMap(
    @Json(name = "id")
    var id: Long = 0,

    @Json(name = "activity_id")
    var activityId: Long = 0,

    @Json(name = "row_number")
    var rowNumber: Int = 0,

    @Json(name = "row_status")
    var rowStatus: Int = 0,

    @Json(name = "is_required")
    @get:JvmName("getIsRequired")
    var isRequired: Int = 0,

    @Json(name = "status")
    var status: Int = 0,

    @Json(name = "user_type_id")
    var userTypeId: Long?,

    @Json(name = "store_channel_id")
    var storeChannelId: Long?,

    @Json(name = "channel_id")
    var channelId: Long?,

    @Json(name = "store_id")
    var storeId: Long?,
)
