package com.peldato.pplus2.sync.dto.base

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Envelope of a paged download of the main API: {"data":[rows],"metadata":{"page","max_page",...}}.
 * Moshi reads it through GetResponseJsonAdapter.
 */
@JsonClass(generateAdapter = true)
class GetResponse<T>(
    @Json(name = "data") val data: List<T> = emptyList(),
    @Json(name = "metadata") val metadata: Metadata? = null
)
