package com.peldato.data.cache.room.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A row of app_form: one form definition as sync brings it down.
 */
@JsonClass(generateAdapter = true)
data class Forms(
    @Json(name = "id")
    var id: Long = 0,

    @Json(name = "code")
    var code: String,

    @Json(name = "name")
    var name: String,

    @Json(name = "with_approval")
    var withApproval: Int = 0,

    @Json(name = "is_required")
    @get:JvmName("getIsRequired")
    var isRequired: Int = 0,

    @Json(name = "start_date")
    var startDate: String?,

    @Json(name = "end_date")
    var endDate: String?,

    @Json(name = "frequency_id")
    var frequencyId: Long = 0,

    @Json(name = "sequence")
    var sequence: Int?,

    @Json(name = "status")
    var status: Int = 0,

    @Json(name = "modified_date")
    var modifiedDate: String?,
)
