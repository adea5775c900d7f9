package com.peldato.data.cache.room.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter of FrequencyEntity (its @JsonClass adapter): a row of app_frequency as the sync downloads it, under
 * the columns' names. code, name and the dates are required; id, status and version are 0 when absent.
 */
class FrequencyEntityJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : JsonAdapter<FrequencyEntity>() {

    override fun fromJson(reader: JsonReader): FrequencyEntity {
        val row = reader.readJsonValue() as? Map<*, *> ?: throw JsonDataException("Expected a frequency row at " + reader.path)
        fun text(name: String) = row[name] as? String ?: throw JsonDataException("Required value '$name' missing at " + reader.path)
        fun number(name: String) = (row[name] as? Number)?.toLong() ?: 0L
        return FrequencyEntity(number("id"), text("code"), text("name"), number("status").toInt(), number("version"),
            text("created_date"), text("modified_date"))
    }

    override fun toJson(writer: JsonWriter, value: FrequencyEntity?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.jsonValue(mapOf("id" to value.id, "code" to value.code, "name" to value.name, "status" to value.status,
            "version" to value.version, "created_date" to value.createdDate, "modified_date" to value.modifiedDate))
    }

    override fun toString(): String = "GeneratedJsonAdapter(FrequencyEntity)"
}
