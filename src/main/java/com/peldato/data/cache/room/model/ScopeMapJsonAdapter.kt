package com.peldato.data.cache.room.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter of the rows of the scope mapping tables (app_form_mapping_v2, app_activity_mapping_v2), as
 * moshi-kotlin-codegen generates it for each: the mapped row's id under [parentKey], the row, required and status
 * flags, and the four scope columns, which accept null. Keys missing from the JSON keep their defaults.
 */
abstract class ScopeMapJsonAdapter<T>(moshi: Moshi, private val parentKey: String) : JsonAdapter<T>() {

    /** The values of one row, in the order of the mapping tables' columns. */
    class Fields(
        var id: Long = 0,
        var parentId: Long = 0,
        var rowNumber: Int = 0,
        var rowStatus: Int = 0,
        var isRequired: Int = 0,
        var status: Int = 0,
        var userTypeId: Long? = null,
        var storeChannelId: Long? = null,
        var channelId: Long? = null,
        var storeId: Long? = null
    )

    private val options: JsonReader.Options = JsonReader.Options.of("id", parentKey, "row_number", "row_status",
        "is_required", "status", "user_type_id", "store_channel_id", "channel_id", "store_id")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "rowNumber")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "userTypeId")

    abstract fun create(fields: Fields): T

    abstract fun fields(value: T): Fields

    override fun fromJson(reader: JsonReader): T {
        val f = Fields()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> f.id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> f.parentId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(parentKey, parentKey, reader)
                2 -> f.rowNumber = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rowNumber", "row_number", reader)
                3 -> f.rowStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rowStatus", "row_status", reader)
                4 -> f.isRequired = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRequired", "is_required", reader)
                5 -> f.status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                6 -> f.userTypeId = nullableLongAdapter.fromJson(reader)
                7 -> f.storeChannelId = nullableLongAdapter.fromJson(reader)
                8 -> f.channelId = nullableLongAdapter.fromJson(reader)
                9 -> f.storeId = nullableLongAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return create(f)
    }

    override fun toJson(writer: JsonWriter, value: T?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        val f = fields(value)
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, f.id)
        writer.name(parentKey)
        longAdapter.toJson(writer, f.parentId)
        writer.name("row_number")
        intAdapter.toJson(writer, f.rowNumber)
        writer.name("row_status")
        intAdapter.toJson(writer, f.rowStatus)
        writer.name("is_required")
        intAdapter.toJson(writer, f.isRequired)
        writer.name("status")
        intAdapter.toJson(writer, f.status)
        writer.name("user_type_id")
        nullableLongAdapter.toJson(writer, f.userTypeId)
        writer.name("store_channel_id")
        nullableLongAdapter.toJson(writer, f.storeChannelId)
        writer.name("channel_id")
        nullableLongAdapter.toJson(writer, f.channelId)
        writer.name("store_id")
        nullableLongAdapter.toJson(writer, f.storeId)
        writer.endObject()
    }
}
