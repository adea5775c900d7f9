package com.peldato.data.cache.room.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter of FormMap (what moshi-kotlin-codegen generates for @JsonClass(generateAdapter = true)): keys missing
 * from the JSON keep the property's default; the filter columns accept null.
 */
class FormMapJsonAdapter(moshi: Moshi) : JsonAdapter<FormMap>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "form_id", "row_number", "row_status",
        "is_required", "status", "user_type_id", "store_channel_id", "channel_id", "store_id")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "rowNumber")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "userTypeId")

    override fun fromJson(reader: JsonReader): FormMap {
        val map = FormMap(userTypeId = null, storeChannelId = null, channelId = null, storeId = null)
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> map.id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> map.formId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("formId", "form_id", reader)
                2 -> map.rowNumber = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rowNumber", "row_number", reader)
                3 -> map.rowStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rowStatus", "row_status", reader)
                4 -> map.isRequired = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRequired", "is_required", reader)
                5 -> map.status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                6 -> map.userTypeId = nullableLongAdapter.fromJson(reader)
                7 -> map.storeChannelId = nullableLongAdapter.fromJson(reader)
                8 -> map.channelId = nullableLongAdapter.fromJson(reader)
                9 -> map.storeId = nullableLongAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return map
    }

    override fun toJson(writer: JsonWriter, value: FormMap?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("form_id")
        longAdapter.toJson(writer, value.formId)
        writer.name("row_number")
        intAdapter.toJson(writer, value.rowNumber)
        writer.name("row_status")
        intAdapter.toJson(writer, value.rowStatus)
        writer.name("is_required")
        intAdapter.toJson(writer, value.isRequired)
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.name("user_type_id")
        nullableLongAdapter.toJson(writer, value.userTypeId)
        writer.name("store_channel_id")
        nullableLongAdapter.toJson(writer, value.storeChannelId)
        writer.name("channel_id")
        nullableLongAdapter.toJson(writer, value.channelId)
        writer.name("store_id")
        nullableLongAdapter.toJson(writer, value.storeId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FormMap)"
}
