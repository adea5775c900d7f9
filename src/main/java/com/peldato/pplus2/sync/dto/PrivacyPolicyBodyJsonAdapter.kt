package com.peldato.pplus2.sync.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter of PrivacyPolicyBody, in the form of the adapters beside it (no code generator runs in this build).
 */
class PrivacyPolicyBodyJsonAdapter(moshi: Moshi) : JsonAdapter<PrivacyPolicyBody>() {

    private val options: JsonReader.Options = JsonReader.Options.of("upload_date")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "uploadDate")

    override fun fromJson(reader: JsonReader): PrivacyPolicyBody {
        var uploadDate: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> uploadDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uploadDate", "upload_date", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PrivacyPolicyBody(uploadDate ?: throw Util.missingProperty("uploadDate", "upload_date", reader))
    }

    override fun toJson(writer: JsonWriter, value: PrivacyPolicyBody?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("upload_date")
        stringAdapter.toJson(writer, value.uploadDate)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PrivacyPolicyBody)"
}
