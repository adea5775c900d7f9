/*
 * Reads a SettingEntity from a JSON object with snake_case keys and writes one back under the same
 * eight keys. Parsing stores each recognised key in a typed local and also clears its bit in an
 * Int mask. It then calls the defaults-aware SettingEntity constructor, found by reflection and
 * cached in constructorRef, so any omitted key falls back to its declared default. Every property
 * here is non-nullable, so a JSON null for any key stops parsing with an exception.
 */
package com.peldato.data.cache.room.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SettingEntityJsonAdapter(moshi: Moshi) : JsonAdapter<SettingEntity>() {
    /**
     * A key's position in this list is both the index selectName returns and the bit cleared for
     * it, e.g. default_value at index 3 clears bit 3 (0xfffffff7).
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "code", "description", "default_value",
        "type", "status", "created_date", "modified_date");

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    /**
     * One strict String adapter serves all six String properties; it is looked up once, when this
     * adapter is built.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "status")

    /**
     * Filled in lazily by fromJson; if two threads find it empty at once, each looks up the
     * constructor and stores its result, and either serves later calls.
     */
    @Volatile
    private var constructorRef: Constructor<SettingEntity>? = null

    override fun fromJson(reader: JsonReader): SettingEntity {
        // Placeholders for keys that may never appear; their mask bit stays set, so the
        // constructor substitutes defaults for them.
        var id: Long = 0
        var code: String? = null
        var description: String? = null
        var defaultValue: String? = null
        var type: String? = null
        var status: Int = 0
        var createdDate: String? = null
        var modifiedDate: String? = null
        // A cleared bit marks a parameter read from JSON; set bits let the constructor use its default.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // No branch here accepts null: every property uses a strict adapter, and a
                    // null value throws a JsonDataException with the property name, the JSON key
                    // and the reader path.
                    id = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    code = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("code", "code", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    description = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("description", "description", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    defaultValue = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("defaultValue", "default_value", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    type = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("type", "type", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    status = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("status", "status", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    createdDate = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("createdDate", "created_date", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    modifiedDate = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("modifiedDate", "modified_date", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
            }
        }

        reader.endObject()
        // The eight property types in declaration order, then the Int mask and the marker class;
        // this list must change whenever SettingEntity's constructor does.
        val localConstructor: Constructor<SettingEntity> = this.constructorRef
            ?: SettingEntity::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // For {"code":"X","type":"Y"} only bits 1 and 4 clear, so the mask is 0xffffffed and id,
        // description, default_value, status and both dates take constructor defaults; null fills
        // the marker slot.
        return localConstructor.newInstance(
            id,
            code,
            description,
            defaultValue,
            type,
            status,
            createdDate,
            modifiedDate,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: SettingEntity?) {
        // Null is rejected instead of producing JSON null; wrapping with nullSafe() is the way to
        // allow it.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // Writes all eight keys in options order, so the output holds every property and
            // fromJson can read it back without falling back on defaults.
            writer.beginObject()
            writer.name("id")
            longAdapter.toJson(writer, value.id)

            writer.name("code")
            stringAdapter.toJson(writer, value.code)

            writer.name("description")
            stringAdapter.toJson(writer, value.description)

            writer.name("default_value")
            stringAdapter.toJson(writer, value.defaultValue)

            writer.name("type")
            stringAdapter.toJson(writer, value.type)

            writer.name("status")
            intAdapter.toJson(writer, value.status)

            writer.name("created_date")
            stringAdapter.toJson(writer, value.createdDate)

            writer.name("modified_date")
            stringAdapter.toJson(writer, value.modifiedDate)

            writer.endObject()
        }

    }

    /**
     * Label returned when the adapter is printed, naming the entity it handles.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(SettingEntity)"
    }
}
