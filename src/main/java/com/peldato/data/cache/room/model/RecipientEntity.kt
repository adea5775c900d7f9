package com.peldato.data.cache.room.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A row of app_recipient: someone the user can send a message to.
 */
@JsonClass(generateAdapter = true)
data class RecipientEntity(
    @Json(name = "id")
    var id: Long = 0,

    @Json(name = "name")
    var name: String?,
)
