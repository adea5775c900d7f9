/*
 * Converts between JSON objects with snake_case keys and ApiBreakFetch values using Moshi.
 * fromJson reads keys in any order, matches each against a fixed options table by index and hands
 * the value to one of five per-type adapters. It builds the result only after the object closes,
 * so required fields are checked once every key has been seen. toJson writes the same keys in the
 * same order as the table. The options table, the when branches in fromJson and the writer calls
 * in toJson must stay aligned whenever a field is added, removed or renamed.
 */
package com.peldato.data.remote.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * The Moshi instance is only used during construction to look up the per-type adapters; it is not
 * kept as a property.
 */
class ApiBreakFetchJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiBreakFetch>() {
    /**
     * selectName returns a name's position in this list, so "id" is 0 and "modified_date" is 21.
     * Inserting a name shifts the index of every later name, and each of the later when branches
     * in fromJson must be renumbered to match.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "host_id",
            "attendance_in_host_id",
            "start_time",
            "start_location",
            "start_latitude",
            "start_longitude",
            "start_is_mocked",
            "start_break_reason",
            "start_comments",
            "start_is_server_time",
            "end_time",
            "end_location",
            "end_latitude",
            "end_longitude",
            "end_is_mocked",
            "end_break_reason",
            "end_comments",
            "end_is_server_time",
            "status",
            "created_date",
            "modified_date",
        )
    /**
     * Each adapter is fetched once and shared by every field of its type. The third argument names
     * a property that Moshi can include when it reports a failure to build the adapter.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "startTime")
    /**
     * This is fetched the same way as stringAdapter, and both can return null for a JSON null. The
     * difference is only at the call sites: required fields add a throw on null, while fields read
     * through this adapter keep the null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "startLocation")
    /**
     * javaObjectType selects the boxed java.lang.Double, so a JSON null is returned as null
     * instead of being read as a primitive double.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "startLatitude")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "startIsMocked")

    override fun fromJson(reader: JsonReader): ApiBreakFetch? {
        // Every local starts as null, so a key that never appears can be told apart from one that
        // was read. The missing-key checks happen after endObject.
        var id: Long? = null
        var hostId: Long? = null
        var attendanceId: Long? = null
        var startTime: String? = null
        var startLocation: String? = null
        var startLatitude: Double? = null
        var startLongitude: Double? = null
        var startIsMocked: Int? = null
        var startBreakReason: Int? = null
        var startComments: String? = null
        var startIsServerTime: Int? = null
        var endTime: String? = null
        var endLocation: String? = null
        var endLatitude: Double? = null
        var endLongitude: Double? = null
        var endIsMocked: Int? = null
        var endBreakReason: Int? = null
        var endComments: String? = null
        var endIsServerTime: Int? = null
        var status: Int? = null
        var createdDate: String? = null
        var modifiedDate: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A name that is not in options gives -1. A key that appears twice is assigned twice,
            // and the last value wins.
            when (reader.selectName(options)) {
                // A required key that is present with a JSON null fails here through
                // unexpectedNull. A required key that is absent fails later, through
                // missingProperty, when the result is built. For example, {"id": null} fails in
                // this branch, while an object with no "id" key fails after the object is closed.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id", "id", reader,
                )
                1 -> hostId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "hostId", "host_id", reader,
                )
                2 -> attendanceId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "attendanceId", "attendance_in_host_id", reader,
                )
                3 -> startTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "startTime", "start_time", reader,
                )
                // For nullable fields, a JSON null and an absent key both leave the value as null,
                // and neither causes an error.
                4 -> startLocation = nullableStringAdapter.fromJson(reader)
                5 -> startLatitude = nullableDoubleAdapter.fromJson(reader)
                6 -> startLongitude = nullableDoubleAdapter.fromJson(reader)
                7 -> startIsMocked = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "startIsMocked", "start_is_mocked", reader,
                )
                8 -> startBreakReason = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "startBreakReason", "start_break_reason", reader,
                )
                9 -> startComments = nullableStringAdapter.fromJson(reader)
                10 -> startIsServerTime = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "startIsServerTime", "start_is_server_time", reader,
                )
                // Unlike start_time, end_time may be missing or null, so a break with no end still
                // parses.
                11 -> endTime = nullableStringAdapter.fromJson(reader)
                12 -> endLocation = nullableStringAdapter.fromJson(reader)
                13 -> endLatitude = nullableDoubleAdapter.fromJson(reader)
                14 -> endLongitude = nullableDoubleAdapter.fromJson(reader)
                15 -> endIsMocked = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "endIsMocked", "end_is_mocked", reader,
                )
                16 -> endBreakReason = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "endBreakReason", "end_break_reason", reader,
                )
                17 -> endComments = nullableStringAdapter.fromJson(reader)
                18 -> endIsServerTime = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "endIsServerTime", "end_is_server_time", reader,
                )
                19 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "status", "status", reader,
                )
                20 -> createdDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "createdDate", "created_date", reader,
                )
                21 -> modifiedDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "modifiedDate", "modified_date", reader,
                )
                -1 -> {
                    // Both calls are needed. Skipping only the name would leave the unknown value
                    // to be read as if it were the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The closing brace is consumed before the required-field checks run, so a
        // missing-property error reports the reader's position at the end of the object.
        reader.endObject()
        // Each required field that was never set throws a JsonDataException naming both the Kotlin
        // property and the JSON key. Nullable fields are passed through unchanged.
        return ApiBreakFetch(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            hostId = hostId ?: throw Util.missingProperty("hostId", "host_id", reader),
            attendanceId = attendanceId ?: throw Util.missingProperty(
                "attendanceId", "attendance_in_host_id", reader,
            ),
            startTime = startTime ?: throw Util.missingProperty("startTime", "start_time", reader),
            startLocation = startLocation,
            startLatitude = startLatitude,
            startLongitude = startLongitude,
            startIsMocked = startIsMocked ?: throw Util.missingProperty(
                "startIsMocked", "start_is_mocked", reader,
            ),
            startBreakReason = startBreakReason ?: throw Util.missingProperty(
                "startBreakReason", "start_break_reason", reader,
            ),
            startComments = startComments,
            startIsServerTime = startIsServerTime ?: throw Util.missingProperty(
                "startIsServerTime", "start_is_server_time", reader,
            ),
            endTime = endTime,
            endLocation = endLocation,
            endLatitude = endLatitude,
            endLongitude = endLongitude,
            endIsMocked = endIsMocked ?: throw Util.missingProperty(
                "endIsMocked", "end_is_mocked", reader,
            ),
            endBreakReason = endBreakReason ?: throw Util.missingProperty(
                "endBreakReason", "end_break_reason", reader,
            ),
            endComments = endComments,
            endIsServerTime = endIsServerTime ?: throw Util.missingProperty(
                "endIsServerTime", "end_is_server_time", reader,
            ),
            status = status ?: throw Util.missingProperty("status", "status", reader),
            createdDate = createdDate ?: throw Util.missingProperty(
                "createdDate", "created_date", reader,
            ),
            modifiedDate = modifiedDate ?: throw Util.missingProperty(
                "modifiedDate", "modified_date", reader,
            ),
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiBreakFetch?) {
        // A null top-level value is rejected here. Wrapping the adapter with nullSafe() lets a
        // null be written as JSON null instead.
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("host_id")
        longAdapter.toJson(writer, value.hostId)
        writer.name("attendance_in_host_id")
        longAdapter.toJson(writer, value.attendanceId)
        writer.name("start_time")
        stringAdapter.toJson(writer, value.startTime)
        writer.name("start_location")
        // A null in a nullable field is written as a null value. Whether it appears as an explicit
        // null or the key is dropped depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.startLocation)
        writer.name("start_latitude")
        nullableDoubleAdapter.toJson(writer, value.startLatitude)
        writer.name("start_longitude")
        nullableDoubleAdapter.toJson(writer, value.startLongitude)
        writer.name("start_is_mocked")
        intAdapter.toJson(writer, value.startIsMocked)
        writer.name("start_break_reason")
        intAdapter.toJson(writer, value.startBreakReason)
        writer.name("start_comments")
        nullableStringAdapter.toJson(writer, value.startComments)
        writer.name("start_is_server_time")
        intAdapter.toJson(writer, value.startIsServerTime)
        writer.name("end_time")
        nullableStringAdapter.toJson(writer, value.endTime)
        writer.name("end_location")
        nullableStringAdapter.toJson(writer, value.endLocation)
        writer.name("end_latitude")
        nullableDoubleAdapter.toJson(writer, value.endLatitude)
        writer.name("end_longitude")
        nullableDoubleAdapter.toJson(writer, value.endLongitude)
        writer.name("end_is_mocked")
        intAdapter.toJson(writer, value.endIsMocked)
        writer.name("end_break_reason")
        intAdapter.toJson(writer, value.endBreakReason)
        writer.name("end_comments")
        nullableStringAdapter.toJson(writer, value.endComments)
        writer.name("end_is_server_time")
        intAdapter.toJson(writer, value.endIsServerTime)
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.name("created_date")
        stringAdapter.toJson(writer, value.createdDate)
        writer.name("modified_date")
        stringAdapter.toJson(writer, value.modifiedDate)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the target type, which is what appears when the adapter is
     * printed or logged.
     */
    override fun toString(): String = "GeneratedJsonAdapter(ApiBreakFetch)"
}
