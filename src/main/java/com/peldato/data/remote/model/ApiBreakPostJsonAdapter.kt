/*
 * Converts an ApiBreakPost to and from a Moshi JSON object with snake_case keys. Reading walks the
 * object once. Each key is matched by its index in a fixed options table and its value goes into a
 * local nullable variable. The object is then built, and any required value that never arrived is
 * rejected. Writing emits the keys in a fixed order. Both directions share five per-type adapters,
 * fetched once from Moshi when the adapter is constructed.
 */
package com.peldato.data.remote.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiBreakPostJsonAdapter(moshi: Moshi) : JsonAdapter<ApiBreakPost>() {

    /**
     * A name's position in this list is the index selectName returns, so inserting or reordering
     * names shifts every branch in fromJson; for example "host_id" is entry 1 and reaches branch
     * 1, while a key not listed yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id","host_id","attendance_in_host_id","start_time","start_location",
        "start_latitude","start_longitude","start_is_mocked","start_break_reason",
        "start_comments","start_is_server_time","end_time","end_location",
        "end_latitude","end_longitude","end_is_mocked","end_break_reason",
        "end_comments","end_is_server_time","status","created_date","modified_date"
    )

    /**
     * Each adapter is looked up once and shared by every property of its type; the trailing string
     * is a property name handed to Moshi's lookup, not a JSON key.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "startTime")
    /**
     * String is fetched twice, typed non-null for required text and nullable for optional text, so
     * the Kotlin types at each call site say which fields may be null.
     */
    private val nullableStr: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "startLocation")
    /**
     * javaObjectType requests boxed Double, so a JSON null can come back as Kotlin null for a
     * coordinate.
     */
    private val nullableDouble: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "startLatitude")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "startIsMocked")

    override fun fromJson(reader: JsonReader): ApiBreakPost {
        // Every local starts as null so that, after the loop, null means the key never arrived; a
        // key repeated in the input simply overwrites the earlier value.
        var id:               Long?   = null
        var hostId:           Long?   = null
        var attendanceId:     Long?   = null
        var startTime:        String? = null
        var startLocation:    String? = null
        var startLatitude:    Double? = null
        var startLongitude:   Double? = null
        var startIsMocked:    Int?    = null
        var startBreakReason: Int?    = null
        var startComments:    String? = null
        var startIsServerTime: Int?   = null
        var endTime:          String? = null
        var endLocation:      String? = null
        var endLatitude:      Double? = null
        var endLongitude:     Double? = null
        var endIsMocked:      Int?    = null
        var endBreakReason:   Int?    = null
        var endComments:      String? = null
        var endIsServerTime:  Int?    = null
        var status:           Int?    = null
        var createdDate:      String? = null
        var modifiedDate:     String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A required field that is present but explicitly null fails at once, e.g. "id":
                // null throws unexpectedNull naming both the property and the JSON key, before the
                // rest of the object is read.
                0  -> id               = longAdapter.fromJson(reader)               ?: throw Util.unexpectedNull("id","id",reader)
                1  -> hostId           = longAdapter.fromJson(reader)               ?: throw Util.unexpectedNull("hostId","host_id",reader)
                2  -> attendanceId     = longAdapter.fromJson(reader)               ?: throw Util.unexpectedNull("attendanceId","attendance_in_host_id",reader)
                3  -> startTime        = stringAdapter.fromJson(reader)             ?: throw Util.unexpectedNull("startTime","start_time",reader)
                // Optional fields keep a JSON null as null, and stay null if the key is absent, so
                // callers cannot tell the two apart.
                4  -> startLocation    = nullableStr.fromJson(reader)
                5  -> startLatitude    = nullableDouble.fromJson(reader)
                6  -> startLongitude   = nullableDouble.fromJson(reader)
                // The mocked, break reason, server time and status flags are plain Ints here, so a
                // non-null value is required even though nothing constrains its range.
                7  -> startIsMocked    = intAdapter.fromJson(reader)                ?: throw Util.unexpectedNull("startIsMocked","start_is_mocked",reader)
                8  -> startBreakReason = intAdapter.fromJson(reader)                ?: throw Util.unexpectedNull("startBreakReason","start_break_reason",reader)
                9  -> startComments    = nullableStr.fromJson(reader)
                10 -> startIsServerTime= intAdapter.fromJson(reader)                ?: throw Util.unexpectedNull("startIsServerTime","start_is_server_time",reader)
                // Unlike start_time, end_time is optional, so a break with no end yet still
                // parses.
                11 -> endTime          = nullableStr.fromJson(reader)
                12 -> endLocation      = nullableStr.fromJson(reader)
                13 -> endLatitude      = nullableDouble.fromJson(reader)
                14 -> endLongitude     = nullableDouble.fromJson(reader)
                15 -> endIsMocked      = intAdapter.fromJson(reader)                ?: throw Util.unexpectedNull("endIsMocked","end_is_mocked",reader)
                16 -> endBreakReason   = intAdapter.fromJson(reader)                ?: throw Util.unexpectedNull("endBreakReason","end_break_reason",reader)
                17 -> endComments      = nullableStr.fromJson(reader)
                18 -> endIsServerTime  = intAdapter.fromJson(reader)                ?: throw Util.unexpectedNull("endIsServerTime","end_is_server_time",reader)
                19 -> status           = intAdapter.fromJson(reader)                ?: throw Util.unexpectedNull("status","status",reader)
                20 -> createdDate      = stringAdapter.fromJson(reader)             ?: throw Util.unexpectedNull("createdDate","created_date",reader)
                21 -> modifiedDate     = stringAdapter.fromJson(reader)             ?: throw Util.unexpectedNull("modifiedDate","modified_date",reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        // Unknown keys took branch -1, which skips both the name and its value, so extra fields
        // sent by the server do not break parsing; endObject then consumes the closing brace
        // before the result is built.
        reader.endObject()

        // A required key that never appeared is still null here and missingProperty throws. For
        // example, a body without "status" fails even if every other field is valid. When several
        // are missing, the first one in argument order is reported.
        return ApiBreakPost(
            id               = id               ?: throw Util.missingProperty("id","id",reader),
            hostId           = hostId           ?: throw Util.missingProperty("hostId","host_id",reader),
            attendanceId     = attendanceId     ?: throw Util.missingProperty("attendanceId","attendance_in_host_id",reader),
            startTime        = startTime        ?: throw Util.missingProperty("startTime","start_time",reader),
            startLocation    = startLocation,
            startLatitude    = startLatitude,
            startLongitude   = startLongitude,
            startIsMocked    = startIsMocked    ?: throw Util.missingProperty("startIsMocked","start_is_mocked",reader),
            startBreakReason = startBreakReason ?: throw Util.missingProperty("startBreakReason","start_break_reason",reader),
            startComments    = startComments,
            startIsServerTime= startIsServerTime?: throw Util.missingProperty("startIsServerTime","start_is_server_time",reader),
            endTime          = endTime,
            endLocation      = endLocation,
            endLatitude      = endLatitude,
            endLongitude     = endLongitude,
            endIsMocked      = endIsMocked      ?: throw Util.missingProperty("endIsMocked","end_is_mocked",reader),
            endBreakReason   = endBreakReason   ?: throw Util.missingProperty("endBreakReason","end_break_reason",reader),
            endComments      = endComments,
            endIsServerTime  = endIsServerTime  ?: throw Util.missingProperty("endIsServerTime","end_is_server_time",reader),
            status           = status           ?: throw Util.missingProperty("status","status",reader),
            createdDate      = createdDate      ?: throw Util.missingProperty("createdDate","created_date",reader),
            modifiedDate     = modifiedDate     ?: throw Util.missingProperty("modifiedDate","modified_date",reader)
        )
    }

    /**
     * Writing requires a non-null value; to write a null ApiBreakPost, wrap the adapter with
     * nullSafe(), as the message says.
     */
    override fun toJson(writer: JsonWriter, value: ApiBreakPost?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys go out in the same order as the options table; whether a null optional value
        // appears in the output is left to the writer's own null handling.
        writer.name("id");                   longAdapter.toJson(writer, value.id)
        writer.name("host_id");              longAdapter.toJson(writer, value.hostId)
        // The property attendanceId maps to the key attendance_in_host_id here, in the options
        // table and in both error calls, so renaming the key means changing all four places.
        writer.name("attendance_in_host_id"); longAdapter.toJson(writer, value.attendanceId)
        writer.name("start_time");           stringAdapter.toJson(writer, value.startTime)
        writer.name("start_location");       nullableStr.toJson(writer, value.startLocation)
        writer.name("start_latitude");       nullableDouble.toJson(writer, value.startLatitude)
        writer.name("start_longitude");      nullableDouble.toJson(writer, value.startLongitude)
        // The Int flags are written back exactly as they were read, with no conversion to
        // booleans, so a round trip keeps the server's values.
        writer.name("start_is_mocked");      intAdapter.toJson(writer, value.startIsMocked)
        writer.name("start_break_reason");   intAdapter.toJson(writer, value.startBreakReason)
        writer.name("start_comments");       nullableStr.toJson(writer, value.startComments)
        writer.name("start_is_server_time"); intAdapter.toJson(writer, value.startIsServerTime)
        writer.name("end_time");             nullableStr.toJson(writer, value.endTime)
        writer.name("end_location");         nullableStr.toJson(writer, value.endLocation)
        writer.name("end_latitude");         nullableDouble.toJson(writer, value.endLatitude)
        writer.name("end_longitude");        nullableDouble.toJson(writer, value.endLongitude)
        writer.name("end_is_mocked");        intAdapter.toJson(writer, value.endIsMocked)
        writer.name("end_break_reason");     intAdapter.toJson(writer, value.endBreakReason)
        writer.name("end_comments");         nullableStr.toJson(writer, value.endComments)
        writer.name("end_is_server_time");   intAdapter.toJson(writer, value.endIsServerTime)
        writer.name("status");               intAdapter.toJson(writer, value.status)
        writer.name("created_date");         stringAdapter.toJson(writer, value.createdDate)
        // modified_date is the last key, matching its final place in the options table before the
        // object is closed.
        writer.name("modified_date");        stringAdapter.toJson(writer, value.modifiedDate)
        writer.endObject()
    }

    /**
     * This text only labels the adapter when it is printed and has no effect on reading or
     * writing.
     */
    override fun toString() = "GeneratedJsonAdapter(ApiBreakPost)"
}
