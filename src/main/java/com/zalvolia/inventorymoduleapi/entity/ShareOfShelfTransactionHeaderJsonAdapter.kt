/*
 * Maps ShareOfShelfTransactionHeader to and from a JSON object of 22 keys with Moshi. fromJson
 * reads the keys in any order, skips unknown ones and clears one bit of mask0 for each key it
 * sees. The mask then goes to the class's defaults constructor, which fills every absent property
 * with its declared default. Long and non-null Int properties reject JSON null, while the String,
 * Double and messageRead properties accept it. toJson writes all 22 keys in one fixed order, and
 * the reflected constructor is found once and cached in constructorRef.
 */
package com.zalvolia.inventorymoduleapi.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ShareOfShelfTransactionHeaderJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ShareOfShelfTransactionHeader>() {
  /**
   * Index i in this list is branch i of the when in fromJson and bit i of mask0, from id at bit 0
   * to createdBy at bit 21. Adding, removing or reordering a name means updating the branches,
   * masks, constructor types and newInstance arguments together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "userId", "cycleId",
      "ownerId", "deviceModifiedBy", "deviceModifiedDateTime", "deviceCreatedTime", "version",
      "moduleId", "modifiedBy", "modifiedDateTime", "status", "startLocation", "startLatitude",
      "startLongitude", "endLocation", "endLatitude", "endLongitude", "updatedBy", "messageRead",
      "messageReadDatetime", "createdBy")

  /**
   * Shared by the six Long properties: id, userId, cycleId, ownerId, version and moduleId.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  /**
   * Shared by all ten String properties, each of which may be null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "deviceModifiedBy")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "status")

  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "startLatitude")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "messageRead")

  @Volatile
  private var constructorRef: Constructor<ShareOfShelfTransactionHeader>? = null

  override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("ShareOfShelfTransactionHeader").append(')') }

  override fun fromJson(reader: JsonReader): ShareOfShelfTransactionHeader {
    // Starts with all 32 bits set, and only the low 22 are cleared. For example, a body holding
    // just id and status clears bits 0 and 11 (0x1 and 0x800), leaving 0xFFFFF7FE, so the other 20
    // properties get their declared defaults.
    var mask0 = -1
    var id: Long = 0
    var userId: Long = 0
    var cycleId: Long = 0
    var ownerId: Long = 0
    var deviceModifiedBy: String? = null
    var deviceModifiedDateTime: String? = null
    var deviceCreatedTime: String? = null
    var version: Long = 0
    var moduleId: Long = 0
    var modifiedBy: String? = null
    var modifiedDateTime: String? = null
    var status: Int = 0
    var startLocation: String? = null
    var startLatitude: Double? = null
    var startLongitude: Double? = null
    var endLocation: String? = null
    var endLatitude: Double? = null
    var endLongitude: Double? = null
    var updatedBy: String? = null
    var messageRead: Int? = null
    var messageReadDatetime: String? = null
    var createdBy: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A null result for a non-null property stops the read with the exception built by
          // Util.unexpectedNull, which names the property. An absent key never reaches this check
          // and falls back to the default instead.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }

        1 -> {
          userId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }

        2 -> {
          cycleId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cycleId", "cycleId",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }

        3 -> {
          ownerId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ownerId", "ownerId",
              reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }

        4 -> {
          // Nullable properties clear their bit even when the JSON value is null, so an explicit
          // null replaces the declared default, while a missing key keeps it.
          deviceModifiedBy = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }

        5 -> {
          deviceModifiedDateTime = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }

        6 -> {
          deviceCreatedTime = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }

        7 -> {
          version = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version",
              reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }

        8 -> {
          moduleId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("moduleId",
              "moduleId", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }

        9 -> {
          modifiedBy = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }

        10 -> {
          modifiedDateTime = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }

        11 -> {
          // status is a non-null Int read with intAdapter, unlike messageRead, which goes through
          // nullableIntAdapter and may be null.
          status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }

        12 -> {
          startLocation = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }

        13 -> {
          startLatitude = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }

        14 -> {
          startLongitude = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }

        15 -> {
          endLocation = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }

        16 -> {
          endLatitude = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }

        17 -> {
          endLongitude = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }

        18 -> {
          updatedBy = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }

        19 -> {
          messageRead = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }

        20 -> {
          messageReadDatetime = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }

        21 -> {
          createdBy = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unknown key is dropped together with its whole value, including any nested object
          // or array, so extra fields do not fail the read.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The synthetic defaults constructor fills in every field whose bit is still set in mask0.
    val localConstructor: Constructor<ShareOfShelfTransactionHeader> = this.constructorRef ?:
        ShareOfShelfTransactionHeader::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
        Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
        String::class.java, String::class.java, String::class.java, Long::class.javaPrimitiveType,
        Long::class.javaPrimitiveType, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, String::class.java, Double::class.javaObjectType,
        Double::class.javaObjectType, String::class.java, Double::class.javaObjectType,
        Double::class.javaObjectType, String::class.java, Int::class.javaObjectType,
        String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The argument list mirrors the getDeclaredConstructor types: the 22 properties in declaration
    // order, then mask0 for the Int, then null for the marker. A count or order mismatch fails in
    // newInstance at run time, not at compile time.
    return localConstructor.newInstance(
        id,
        userId,
        cycleId,
        ownerId,
        deviceModifiedBy,
        deviceModifiedDateTime,
        deviceCreatedTime,
        version,
        moduleId,
        modifiedBy,
        modifiedDateTime,
        status,
        startLocation,
        startLatitude,
        startLongitude,
        endLocation,
        endLatitude,
        endLongitude,
        updatedBy,
        messageRead,
        messageReadDatetime,
        createdBy,
        mask0,
        null
    )
  }

  /**
   * Writes every key in the same order as the options list, even when a property is null. Whether
   * a null value is emitted or dropped depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter,
      value: ShareOfShelfTransactionHeader?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("userId")
    longAdapter.toJson(writer, value.userId)
    writer.name("cycleId")
    longAdapter.toJson(writer, value.cycleId)
    writer.name("ownerId")
    longAdapter.toJson(writer, value.ownerId)
    writer.name("deviceModifiedBy")
    nullableStringAdapter.toJson(writer, value.deviceModifiedBy)
    writer.name("deviceModifiedDateTime")
    // The key deviceModifiedDateTime is written from the property deviceModifiedDatetime,
    // deviceCreatedTime from deviceCreatedDatetime, and modifiedDateTime from modifiedDatetime.
    // The JSON keys and Kotlin names differ for these three, while fromJson hands the values to
    // the constructor by position, not by name.
    nullableStringAdapter.toJson(writer, value.deviceModifiedDatetime)
    writer.name("deviceCreatedTime")
    nullableStringAdapter.toJson(writer, value.deviceCreatedDatetime)
    writer.name("version")
    longAdapter.toJson(writer, value.version)
    writer.name("moduleId")
    longAdapter.toJson(writer, value.moduleId)
    writer.name("modifiedBy")
    nullableStringAdapter.toJson(writer, value.modifiedBy)
    writer.name("modifiedDateTime")
    nullableStringAdapter.toJson(writer, value.modifiedDatetime)
    writer.name("status")
    intAdapter.toJson(writer, value.status)
    writer.name("startLocation")
    nullableStringAdapter.toJson(writer, value.startLocation)
    writer.name("startLatitude")
    nullableDoubleAdapter.toJson(writer, value.startLatitude)
    writer.name("startLongitude")
    nullableDoubleAdapter.toJson(writer, value.startLongitude)
    writer.name("endLocation")
    nullableStringAdapter.toJson(writer, value.endLocation)
    writer.name("endLatitude")
    nullableDoubleAdapter.toJson(writer, value.endLatitude)
    writer.name("endLongitude")
    nullableDoubleAdapter.toJson(writer, value.endLongitude)
    writer.name("updatedBy")
    nullableStringAdapter.toJson(writer, value.updatedBy)
    writer.name("messageRead")
    nullableIntAdapter.toJson(writer, value.messageRead)
    writer.name("messageReadDatetime")
    nullableStringAdapter.toJson(writer, value.messageReadDatetime)
    writer.name("createdBy")
    nullableStringAdapter.toJson(writer, value.createdBy)
    writer.endObject()
  }
}
