/*
 * Converts ApiAttendanceOutFetch objects to and from the snake_case JSON object the remote layer
 * uses, with Moshi. Reading walks the object's fields once and matches each name against a fixed
 * list of sixteen keys. Each value is decoded by one of six delegate adapters and held in a
 * nullable local until the object ends. After that, every field except comments, location,
 * latitude and longitude must be present and non-null. Writing emits all sixteen keys in that same
 * order.
 */
package com.peldato.data.remote.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Delegate adapters are resolved once from the given Moshi instance at construction and reused on
 * every call.
 */
class ApiAttendanceOutFetchJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiAttendanceOutFetch>() {
  /**
   * selectName returns the position of a key in this list, so the when branches in fromJson depend
   * on this exact order: "id" is 0 and "computed_distance" is 15.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "host_id", "store_id",
      "attendance_in_host_id", "reason", "comments", "attendance_type", "location", "latitude",
      "longitude", "is_mocked", "status", "created_date", "modified_date", "is_server_time",
      "computed_distance")

  /**
   * Shared by all five Long fields: id, host_id, store_id, attendance_in_host_id and
   * attendance_type.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "reason")

  /**
   * Used for comments and location, the only String fields that accept JSON null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "comments")

  /**
   * javaObjectType asks for the boxed Double, so a JSON null can decode to null for latitude and
   * longitude.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "latitude")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "createdDate")

  /**
   * Used only for computed_distance, which unlike latitude and longitude must end up non-null.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "computedDistance")

  override fun toString(): String = "GeneratedJsonAdapter(ApiAttendanceOutFetch)"

  /**
   * Each local stays null until its key is read. If a key appears twice, the later value
   * overwrites the earlier one.
   */
  override fun fromJson(reader: JsonReader): ApiAttendanceOutFetch {
    var id: Long? = null
    var hostId: Long? = null
    var storeId: Long? = null
    var attendanceInId: Long? = null
    var reason: Int? = null
    var comments: String? = null
    var attendanceType: Long? = null
    var location: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var isMocked: Int? = null
    var status: Int? = null
    var createdDate: String? = null
    var modifiedDate: String? = null
    var isServerTime: Int? = null
    var computedDistance: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required key fails here with unexpectedNull. An absent key
        // is reported later, as missingProperty.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> hostId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hostId", "host_id",
            reader)
        2 -> storeId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("storeId",
            "store_id", reader)
        3 -> attendanceInId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("attendanceInId",
            "attendance_in_host_id", reader)
        4 -> reason = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reason", "reason",
            reader)
        // Nullable fields keep whatever the JSON held, including null, and simply stay null when
        // the key is absent.
        5 -> comments = nullableStringAdapter.fromJson(reader)
        6 -> attendanceType = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("attendanceType",
            "attendance_type", reader)
        7 -> location = nullableStringAdapter.fromJson(reader)
        8 -> latitude = nullableDoubleAdapter.fromJson(reader)
        9 -> longitude = nullableDoubleAdapter.fromJson(reader)
        10 -> isMocked = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMocked",
            "is_mocked", reader)
        11 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        12 -> createdDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdDate",
            "created_date", reader)
        13 -> modifiedDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modifiedDate",
            "modified_date", reader)
        14 -> isServerTime = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isServerTime",
            "is_server_time", reader)
        // A null computed_distance is rejected even though latitude and longitude may be null.
        15 -> computedDistance = doubleAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("computedDistance", "computed_distance", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including any nested object or array, so unknown
          // keys do not break the parse.
          reader.skipValue()
        }
      }
    }
    // Presence checks run only after the object closes. For example, a JSON object with every key
    // except "status" parses fully and then fails on status.
    reader.endObject()
    return ApiAttendanceOutFetch(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        hostId = hostId ?: throw Util.missingProperty("hostId", "host_id", reader),
        storeId = storeId ?: throw Util.missingProperty("storeId", "store_id", reader),
        attendanceInId = attendanceInId ?: throw Util.missingProperty("attendanceInId",
            "attendance_in_host_id", reader),
        reason = reason ?: throw Util.missingProperty("reason", "reason", reader),
        comments = comments,
        attendanceType = attendanceType ?: throw Util.missingProperty("attendanceType",
            "attendance_type", reader),
        location = location,
        latitude = latitude,
        longitude = longitude,
        isMocked = isMocked ?: throw Util.missingProperty("isMocked", "is_mocked", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        createdDate = createdDate ?: throw Util.missingProperty("createdDate", "created_date", reader),
        modifiedDate = modifiedDate ?: throw Util.missingProperty("modifiedDate", "modified_date",
            reader),
        isServerTime = isServerTime ?: throw Util.missingProperty("isServerTime", "is_server_time",
            reader),
        computedDistance = computedDistance ?: throw
            Util.missingProperty("computedDistance", "computed_distance", reader)
    )
  }

  /**
   * Writes one JSON object whose key order matches options.
   */
  override fun toJson(writer: JsonWriter, value: ApiAttendanceOutFetch?) {
    if (value == null) {
      // This adapter refuses a null object itself. Only the delegates handle null field values.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("host_id")
    longAdapter.toJson(writer, value.hostId)
    writer.name("store_id")
    longAdapter.toJson(writer, value.storeId)
    writer.name("attendance_in_host_id")
    longAdapter.toJson(writer, value.attendanceInId)
    writer.name("reason")
    intAdapter.toJson(writer, value.reason)
    writer.name("comments")
    // A null comments value goes through the nullable adapter as a JSON null. The writer's
    // serializeNulls setting decides whether that null, along with its name, is kept.
    nullableStringAdapter.toJson(writer, value.comments)
    writer.name("attendance_type")
    longAdapter.toJson(writer, value.attendanceType)
    writer.name("location")
    nullableStringAdapter.toJson(writer, value.location)
    writer.name("latitude")
    nullableDoubleAdapter.toJson(writer, value.latitude)
    writer.name("longitude")
    nullableDoubleAdapter.toJson(writer, value.longitude)
    writer.name("is_mocked")
    intAdapter.toJson(writer, value.isMocked)
    writer.name("status")
    intAdapter.toJson(writer, value.status)
    writer.name("created_date")
    stringAdapter.toJson(writer, value.createdDate)
    writer.name("modified_date")
    stringAdapter.toJson(writer, value.modifiedDate)
    writer.name("is_server_time")
    intAdapter.toJson(writer, value.isServerTime)
    writer.name("computed_distance")
    // computedDistance is written through the non-null Double adapter, mirroring how fromJson
    // requires it.
    doubleAdapter.toJson(writer, value.computedDistance)
    writer.endObject()
  }
}
