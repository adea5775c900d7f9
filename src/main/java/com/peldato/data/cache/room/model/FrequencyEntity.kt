package com.peldato.data.cache.room.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A row of app_frequency: how often an activity or form is due (code and name as the backend
 * sends them).
 */
@JsonClass(generateAdapter = true)
data class FrequencyEntity(
    @Json(name = "id")
    var id: Long = 0,

    @Json(name = "code")
    var code: String,

    @Json(name = "name")
    var name: String,

    @Json(name = "status")
    var status: Int = 0,

    @Json(name = "version")
    var version: Long = 0,

    @Json(name = "created_date")
    var createdDate: String,

    @Json(name = "modified_date")
    var modifiedDate: String,
)
