/*
 * Converts User objects to and from JSON with Moshi, mapping snake_case keys to constructor
 * parameters. fromJson accepts keys in any order through the options table and records which
 * parameters it has seen in a bit mask. It then builds the User through a reflective constructor
 * that fills any unseen parameter with its default. toJson writes the twelve keys back in a fixed
 * order. The per-type adapters are created once from the Moshi instance passed in and are shared
 * by both directions, and the constructor lookup is cached across calls.
 */
package com.peldato.data.cache.room.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {

    /**
     * Order matters here: selectName returns the index into this list, so each index must match
     * its case in fromJson and its bit in the mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "user_type_id", "schema_name", "user_type_code", "with_gps_tagging", "preferred_username", "last_change_password",
        "allow_dod", "dod_start", "dod_end", "allow_ot", "name"
    )

    /**
     * Each adapter is reused for every property of its type, such as stringAdapter for
     * schema_name, preferred_username and name; the last argument is the property name Moshi puts
     * in error messages.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType, emptySet(), "id"
    )

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "userTypeId"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType, emptySet(), "allowDod"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "schemaName"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "userTypeCode"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "withGpsTagging"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(User)"
    }

    /**
     * A JSON null for id, schema_name, preferred_username, allow_dod, allow_ot or name throws at
     * once, while the other six keys accept null.
     */
    override fun fromJson(reader: JsonReader): User {
        var id = 0L
        var userTypeId: Long? = null
        var userTypeCode: String? = null
        var withGpsTagging: Int? = null
        var allowDod = 0
        var allowOt = 0
        // Starts with every bit set, and case n clears bit n, so a bit still set marks a parameter
        // absent from the JSON whose constructor default applies. For example, a body with only id
        // and name clears bits 0 and 11 and leaves the mask at 0xFFFFF7FE.
        var mask = -1

        var name: String? = null
        var dodStart: String? = null
        var dodEnd: String? = null
        var lastChangePassword: String? = null
        var preferredUsername: String? = null
        var schemaName: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                    // Bit 0 is cleared, so the parsed id is used instead of the default.
                    mask = mask and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    userTypeId = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    schemaName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("schemaName", "schema_name", reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }

                3 -> {
                    userTypeCode = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }

                4 -> {
                    withGpsTagging = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }

                5 -> {
                    preferredUsername = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("preferredUsername", "preferred_username",
                            reader
                        )
                    mask = mask and 0xFFFFFFDF.toInt()
                }

                6 -> {
                    lastChangePassword = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFBF.toInt()
                }

                7 -> {
                    allowDod = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("allowDod", "allow_dod", reader)
                    mask = mask and 0xFFFFFF7F.toInt()
                }

                8 -> {
                    dodStart = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFEFF.toInt()
                }

                9 -> {
                    dodEnd = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFDFF.toInt()
                }

                10 -> {
                    allowOt = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("allowOt", "allow_ot", reader)
                    mask = mask and 0xFFFFFBFF.toInt()
                }

                11 -> {
                    name = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)

                    mask = mask and 0xFFFFF7FF.toInt()
                }
            }
        }
        // The object must be fully consumed before construction, so the reader is left just past
        // the closing brace.
        reader.endObject()
        // The constructor is looked up once and cached for later calls.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<User> = this.constructorRef ?: User::class.java.getDeclaredConstructor(Long::class.java,
            Long::class.javaObjectType, String::class.java, String::class.java,
                Integer::class.javaObjectType, String::class.java, String::class.java,
                Integer.TYPE, String::class.java, String::class.java, Integer.TYPE,
                String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }

        // Arguments follow the same order as the lookup, and the trailing null fills the marker
        // slot.
        return localConstructor
            .newInstance(id, userTypeId, schemaName, userTypeCode, withGpsTagging,
                preferredUsername, lastChangePassword, allowDod, dodStart, dodEnd, allowOt, name,
                mask, null
            )
    }

    /**
     * Volatile makes a constructor cached by one thread visible to others; a race between threads
     * only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<User>? = null

    override fun toJson(writer: JsonWriter, value: User?) {
        // A null User fails here with a NullPointerException carrying this message.
        val nonNullValue = Objects.requireNonNull<User>(value, "value was null! Wrap in " +
                ".nullSafe() to write nullable values."
        )
        // Uses the same keys and the same adapters that fromJson reads with.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, nonNullValue.id)
        writer.name("user_type_id")
        nullableLongAdapter.toJson(writer, nonNullValue.userTypeId)
        writer.name("schema_name")
        stringAdapter.toJson(writer, nonNullValue.schemaName)
        writer.name("user_type_code")
        nullableStringAdapter.toJson(writer, nonNullValue.userTypeCode)
        writer.name("with_gps_tagging")
        nullableIntAdapter.toJson(writer, nonNullValue.withGpsTagging)
        writer.name("preferred_username")
        stringAdapter.toJson(writer, nonNullValue.preferredUsername)
        writer.name("last_change_password")
        nullableStringAdapter.toJson(writer, nonNullValue.lastChangePassword)
        writer.name("allow_dod")
        intAdapter.toJson(writer, nonNullValue.allowDod)
        writer.name("dod_start")
        nullableStringAdapter.toJson(writer, nonNullValue.dodStart)
        writer.name("dod_end")
        nullableStringAdapter.toJson(writer, nonNullValue.dodEnd)
        writer.name("allow_ot")
        intAdapter.toJson(writer, nonNullValue.allowOt)
        writer.name("name")
        stringAdapter.toJson(writer, nonNullValue.name)
        writer.endObject()
    }


}
