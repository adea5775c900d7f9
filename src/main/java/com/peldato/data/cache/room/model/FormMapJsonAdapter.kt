package com.peldato.data.cache.room.model

import com.squareup.moshi.Moshi

/** Moshi adapter of FormMap (what moshi-kotlin-codegen generates for @JsonClass(generateAdapter = true)). */
class FormMapJsonAdapter(moshi: Moshi) : ScopeMapJsonAdapter<FormMap>(moshi, "form_id") {

    override fun create(fields: Fields): FormMap = with(fields) {
        FormMap(id, parentId, rowNumber, rowStatus, isRequired, status, userTypeId, storeChannelId, channelId, storeId)
    }

    override fun fields(value: FormMap): Fields = with(value) {
        Fields(id, formId, rowNumber, rowStatus, isRequired, status, userTypeId, storeChannelId, channelId, storeId)
    }

    override fun toString(): String = "GeneratedJsonAdapter(FormMap)"
}
