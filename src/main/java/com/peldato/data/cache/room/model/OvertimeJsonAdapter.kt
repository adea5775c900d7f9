/*
 * Converts between a JSON object with snake_case keys and an Overtime value, in both directions.
 * fromJson walks the object once. It stores each recognised value in a local and clears that key's
 * bit in a mask. It then passes the locals and the mask to an Overtime constructor found by
 * reflection, which gives every unset parameter its declared default. toJson writes each property
 * under the same keys, so its output reads back through fromJson, and all calls share the nested
 * adapters and the cached constructor.
 */
package com.peldato.data.cache.room.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OvertimeJsonAdapter(moshi: Moshi) : JsonAdapter<Overtime>() {
    /**
     * Key order matters: selectName returns a key's position in this list, the when branches match
     * on that position, and the same position is the bit cleared in mask0. Reordering or inserting
     * a key means updating all three together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "date", "attendance_in_id", "status",
        "approved_ot_duration", "approved_night_differential", "remarks", "approved_by",
        "created_date", "modified_date", "modified_by")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "date")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "status")

    /**
     * Same String lookup as stringAdapter but typed as nullable, so a JSON null comes back as null
     * instead of being rejected; used for the five properties that may hold null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "approvedOtDuration")

    @Volatile
    private var constructorRef: Constructor<Overtime>? = null

    override fun fromJson(reader: JsonReader): Overtime {
        // Zero and null are only placeholders: when a key is absent its mask bit stays set, so the
        // constructor ignores the placeholder and uses the declared default.
        var id: Long = 0
        var date: String? = null
        var attendanceInId: Long = 0
        var status: Int = 0
        var approvedOtDuration: String? = null
        var approvedNightDifferential: String? = null
        var remarks: String? = null
        var approvedBy: String? = null
        var createdDate: String? = null
        var modifiedDate: String? = null
        var modifiedBy: String? = null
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
                    // A JSON null for a non-nullable property throws a JsonDataException naming
                    // the property, the JSON key and the reader's path.
                    id = longAdapter.fromJson(reader)?: throw Util.unexpectedNull("id",
                        "id", reader)
                    // Each branch clears one bit, here bit 0; branch n clears bit n, up to bit 10
                    // (0xfffffbff) for modified_by.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    date = stringAdapter.fromJson(reader)?: throw Util.unexpectedNull("date",
                        "date", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    attendanceInId = longAdapter.fromJson(reader)?:
                    throw Util.unexpectedNull("attendanceInId",
                        "attendance_in_id", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    status = intAdapter.fromJson(reader)?: throw Util.unexpectedNull("status",
                        "status", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    // Unlike the checked branches, a JSON null here is accepted and still clears
                    // the bit, so the property ends up null rather than defaulted.
                    approvedOtDuration = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    approvedNightDifferential = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    remarks = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    approvedBy = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    createdDate = stringAdapter.fromJson(reader)?:
                    throw Util.unexpectedNull("createdDate",
                        "created_date", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    modifiedDate = stringAdapter.fromJson(reader)?: throw Util.unexpectedNull("modified_date",
                        "modified_date", reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    modifiedBy = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
            }
        }
        reader.endObject()
        // These types must follow Overtime's declared parameter order, then the Int bitmask and
        // the marker class that select Kotlin's defaults constructor; any mismatch makes
        // getDeclaredConstructor throw NoSuchMethodException.
        val localConstructor: Constructor<Overtime> = this.constructorRef
            ?: Overtime::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                String::class.java,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Example: input {"id":5,"status":2} clears bits 0 and 3, giving mask 0xfffffff6, so id
        // and status come from JSON and the other nine parameters take their defaults; the
        // trailing null fills the marker slot.
        return localConstructor.newInstance(
            id,
            date,
            attendanceInId,
            status,
            approvedOtDuration,
            approvedNightDifferential,
            remarks,
            approvedBy,
            createdDate,
            modifiedDate,
            modifiedBy,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: Overtime?) {
        // Null input is refused rather than written as JSON null; the message points callers to
        // nullSafe(), which wraps this adapter to handle null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eleven keys are written on every call, in the same order as options; nullable
        // properties go through as null values and non-null ones through the strict adapters.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)

        writer.name("date")
        stringAdapter.toJson(writer, value.date)

        writer.name("attendance_in_id")
        longAdapter.toJson(writer, value.attendanceInId)

        writer.name("status")
        intAdapter.toJson(writer, value.status)

        writer.name("approved_ot_duration")
        nullableStringAdapter.toJson(writer, value.approvedOtDuration)

        writer.name("approved_night_differential")
        nullableStringAdapter.toJson(writer, value.approvedNightDifferential)

        writer.name("remarks")
        nullableStringAdapter.toJson(writer, value.remarks)

        writer.name("approved_by")
        nullableStringAdapter.toJson(writer, value.approvedBy)

        writer.name("created_date")
        stringAdapter.toJson(writer, value.createdDate)

        writer.name("modified_date")
        stringAdapter.toJson(writer, value.modifiedDate)

        writer.name("modified_by")
        nullableStringAdapter.toJson(writer, value.modifiedBy)

        writer.endObject()
    }

    /**
     * Label returned when the adapter is printed, identifying the type it handles.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(Overtime)"
    }

}
