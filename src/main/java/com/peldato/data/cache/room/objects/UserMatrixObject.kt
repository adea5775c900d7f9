package com.peldato.data.cache.room.objects

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One module of the user's permission matrix as sync/list/app_user_matrix serves it; read and written through
 * UserMatrixObjectJsonAdapter (which builds it through the defaults constructor).
 */
@JsonClass(generateAdapter = true)
data class UserMatrixObject(
    @Json(name = "module_code") val moduleCode: String = "",
    @Json(name = "name") val name: String = "",
    @Json(name = "permissions") val permissions: Array<String> = arrayOf()
)
