package com.peldato.data.cache.room.model

import com.squareup.moshi.Moshi

/** Moshi adapter of ActivityMap (what moshi-kotlin-codegen generates for @JsonClass(generateAdapter = true)). */
class ActivityMapJsonAdapter(moshi: Moshi) : ScopeMapJsonAdapter<ActivityMap>(moshi, "activity_id") {

    override fun create(fields: Fields): ActivityMap = with(fields) {
        ActivityMap(id, parentId, rowNumber, rowStatus, isRequired, status, userTypeId, storeChannelId, channelId, storeId)
    }

    override fun fields(value: ActivityMap): Fields = with(value) {
        Fields(id, activityId, rowNumber, rowStatus, isRequired, status, userTypeId, storeChannelId, channelId, storeId)
    }

    override fun toString(): String = "GeneratedJsonAdapter(ActivityMap)"
}
