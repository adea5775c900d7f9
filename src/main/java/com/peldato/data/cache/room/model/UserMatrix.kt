/*
 * Holds one module's permission entry for a user; Moshi generates its adapter from these keys, and
 * id and the three Int flags default to 0.
 */
package com.peldato.data.cache.room.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserMatrix @JvmOverloads constructor(
    @Json(name = "id")
    var id: Long = 0,

    @Json(name = "module_code")
    var moduleCode: String,

    @Json(name = "name")
    var name: String,

    @Json(name = "can_view")
    var canView: Int = 0,

    @Json(name = "can_update")
    var canUpdate: Int = 0,

    @Json(name = "can_insert")
    var canInsert: Int = 0,
)
