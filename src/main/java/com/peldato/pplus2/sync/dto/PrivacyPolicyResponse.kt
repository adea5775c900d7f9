package com.peldato.pplus2.sync.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Answer to the privacy-policy acceptance post; Moshi reads it through PrivacyPolicyResponseJsonAdapter.
 */
@JsonClass(generateAdapter = true)
class PrivacyPolicyResponse(
    @Json(name = "user_id") val userId: Long = 0,
    @Json(name = "date_now") val date: String = ""
)
