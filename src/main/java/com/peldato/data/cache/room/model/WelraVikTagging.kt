package com.peldato.data.cache.room.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A row of txn_gps_tagging: a store's position as the user tagged it.
 */
@JsonClass(generateAdapter = true)
data class WelraVikTagging(
    @Json(name = "id")
    var id: Long = 0L,

    @Json(name = "local_id")
    var localId: Long = 0L,

    @Json(name = "user_id")
    var userId: Long = 0L,

    @Json(name = "store_id")
    var storeId: Long = 0L,

    @Json(name = "latitude")
    var latitude: Double? = null,

    @Json(name = "longitude")
    var longitude: Double? = null,

    @Json(name = "location")
    var location: String? = null,

    @Json(name = "store_area_id")
    var storeAreaId: Long = 0L,

    @Json(name = "remarks")
    var remarks: String = "",

    @Json(name = "status")
    var status: Int = 0,

    @Json(name = "created_date")
    var createdDate: String = "",

    @Json(name = "modified_date")
    var modifiedDate: String = "",

    @Json(name = "is_mocked")
    @get:JvmName("getIsMocked")
    var isMocked: Int = 0,

    @Json(name = "is_server_time")
    @get:JvmName("getIsServerTime")
    var isServerTime: Int = 0,

    @Json(name = "newEntry")
    var newEntry: Int = 0,
)
