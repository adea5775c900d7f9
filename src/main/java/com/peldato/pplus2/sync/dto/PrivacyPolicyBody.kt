package com.peldato.pplus2.sync.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Body of the privacy-policy acceptance post: the date the user accepted the policy.
 */
@JsonClass(generateAdapter = true)
class PrivacyPolicyBody(
    @Json(name = "upload_date") val uploadDate: String
)
