/*
 * Converts PrivacyPolicyResponse to and from a JSON object with the keys user_id and date_now,
 * handing each value to an adapter obtained from the Moshi instance. Reading records which keys
 * appeared in a bit mask, then builds the object through a reflectively found constructor that
 * also takes that mask. Writing always emits both keys.
 */
package com.peldato.pplus2.sync.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PrivacyPolicyResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PrivacyPolicyResponse>() {

    /**
     * The order here fixes what selectName returns: 0 for user_id, 1 for date_now and -1 for any
     * other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user_id", "date_now")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "userId")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "date")

    @Volatile
    private var constructorRef: Constructor<PrivacyPolicyResponse>? = null

    override fun fromJson(reader: JsonReader): PrivacyPolicyResponse {
        var userId: Long = 0L
        // Bit 0 stands for userId and bit 1 for date. A bit left set marks that key as absent, so
        // the constructor uses that parameter's default.
        var mask0 = -1
        var date: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    userId = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("userId", "user_id", reader)
                    // Clearing bit 0 records that user_id was read. If both keys appear, the mask
                    // ends as 0xFFFFFFFC (-4).
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    date = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("date", "date_now", reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }

                else -> {
                    // selectName does not consume an unmatched name, so the name is skipped here
                    // before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The constructor is looked up once and cached. Concurrent first calls may each look it up
        // and store an equivalent result.
        val localConstructor = constructorRef ?: run {
            val ctor = PrivacyPolicyResponse::class.java.getDeclaredConstructor(
                java.lang.Long.TYPE,
                java.lang.String::class.java,
                java.lang.Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = ctor
            ctor
        }

        return localConstructor.newInstance(
            userId,
            date,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: PrivacyPolicyResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_id")
        longAdapter.toJson(writer, value.userId)
        writer.name("date_now")
        stringAdapter.toJson(writer, value.date)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PrivacyPolicyResponse)"
}
