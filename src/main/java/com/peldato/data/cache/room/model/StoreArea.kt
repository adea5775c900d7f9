package com.peldato.data.cache.room.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A row of app_store_area: an area of a store that a GPS tag can name.
 */
@JsonClass(generateAdapter = true)
data class StoreArea(
    @Json(name = "id")
    var id: Long = 0,

    @Json(name = "code")
    var code: String,

    @Json(name = "name")
    var name: String,

    @Json(name = "status")
    var status: Int = 0,
)
