package com.peldato.data.cache.room.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A row of app_settings: one setting code with its default value.
 */
@JsonClass(generateAdapter = true)
data class SettingEntity(
    @Json(name = "id")
    var id: Long = 0,

    @Json(name = "code")
    var code: String = "",

    @Json(name = "description")
    var description: String = "",

    @Json(name = "default_value")
    var defaultValue: String = "",

    @Json(name = "type")
    var type: String = "",

    @Json(name = "status")
    var status: Int = 0,

    @Json(name = "created_date")
    var createdDate: String = "",

    @Json(name = "modified_date")
    var modifiedDate: String = "",
)
