package com.peldato.data.cache.room.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter of Forms (what moshi-kotlin-codegen generates for @JsonClass(generateAdapter = true)): keys missing
 * from the JSON keep the property's default; the nullable columns accept null.
 */
class FormsJsonAdapter(moshi: Moshi) : JsonAdapter<Forms>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "code", "name", "with_approval", "is_required",
        "start_date", "end_date", "frequency_id", "sequence", "status", "modified_date")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "withApproval")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "startDate")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "sequence")

    override fun fromJson(reader: JsonReader): Forms {
        val forms = Forms(code = "", name = "", startDate = null, endDate = null, sequence = null, modifiedDate = null)
        var code: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> forms.id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                3 -> forms.withApproval = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("withApproval", "with_approval", reader)
                4 -> forms.isRequired = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRequired", "is_required", reader)
                5 -> forms.startDate = nullableStringAdapter.fromJson(reader)
                6 -> forms.endDate = nullableStringAdapter.fromJson(reader)
                7 -> forms.frequencyId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("frequencyId", "frequency_id", reader)
                8 -> forms.sequence = nullableIntAdapter.fromJson(reader)
                9 -> forms.status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                10 -> forms.modifiedDate = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        forms.code = code ?: throw Util.missingProperty("code", "code", reader)
        forms.name = name ?: throw Util.missingProperty("name", "name", reader)
        return forms
    }

    override fun toJson(writer: JsonWriter, value: Forms?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("with_approval")
        intAdapter.toJson(writer, value.withApproval)
        writer.name("is_required")
        intAdapter.toJson(writer, value.isRequired)
        writer.name("start_date")
        nullableStringAdapter.toJson(writer, value.startDate)
        writer.name("end_date")
        nullableStringAdapter.toJson(writer, value.endDate)
        writer.name("frequency_id")
        longAdapter.toJson(writer, value.frequencyId)
        writer.name("sequence")
        nullableIntAdapter.toJson(writer, value.sequence)
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.name("modified_date")
        nullableStringAdapter.toJson(writer, value.modifiedDate)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Forms)"
}
