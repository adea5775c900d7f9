/*
 * Converts NestedOsaTransaction objects to and from JSON objects using Moshi, with one adapter per
 * property type that Moshi supplies when this adapter is built. fromJson matches each key against
 * a fixed list of names and stores the value in a local variable. It then builds the object and
 * requires id, ownerId, moduleId, status, version and osaDetails. toJson writes the same names in
 * the same order, so a value written by this class can be read back by it. Apart from the
 * adapters, it keeps no state between calls.
 */
package com.zalvolia.inventorymoduleapi.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class NestedOsaTransactionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NestedOsaTransaction>() {
    /**
     * selectName returns a key's position in this list, and the branches in fromJson depend on
     * those positions (0 is id and 22 is osaDetails). Inserting or reordering a name here without
     * renumbering those branches would put values into the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "userId", "cycleId", "ownerId", "deviceModifiedBy", "deviceModifiedDatetime",
            "deviceCreatedTime", "modifiedBy", "modifiedDatetime", "moduleId", "status", "version",
            "startLocation", "startLatitude", "startLongitude", "endLocation", "endLatitude",
            "endLongitude", "updatedBy", "messageRead", "messageReadDatetime", "createdBy",
            "osaDetails")

    /**
     * One non-null Long adapter is shared by id, ownerId, moduleId and version, so a JSON null for
     * any of them comes back as null and is turned into an error in fromJson.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    /**
     * The boxed Long type lets a JSON null pass through as a Kotlin null for the optional userId
     * and cycleId.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "userId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "deviceModifiedBy")

    /**
     * Only status uses this non-null Int adapter. messageRead uses the boxed version below.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "status")

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
            moshi.adapter(Double::class.javaObjectType, emptySet(), "startLatitude")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "messageRead")

    /**
     * The list type is built from MutableList and TransactionOsaDetail, so Moshi supplies a
     * collection adapter that reads and writes each element with the TransactionOsaDetail adapter.
     */
    private val listOfTransactionOsaDetailAdapter: JsonAdapter<List<TransactionOsaDetail>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            TransactionOsaDetail::class.java), emptySet(), "osaDetails")

    override fun toString(): String = "GeneratedJsonAdapter(NestedOsaTransaction)"

    /**
     * Keys may come in any order, and a key that appears twice keeps its last value. A local that
     * is still null after the loop means the key was absent or held an optional null.
     */
    override fun fromJson(reader: JsonReader): NestedOsaTransaction {
        var id: Long? = null
        var userId: Long? = null
        var cycleId: Long? = null
        var ownerId: Long? = null
        var deviceModifiedBy: String? = null
        var deviceModifiedDatetime: String? = null
        var deviceCreatedTime: String? = null
        var modifiedBy: String? = null
        var modifiedDatetime: String? = null
        var moduleId: Long? = null
        var status: Int? = null
        var version: Long? = null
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
        var osaDetails: List<TransactionOsaDetail>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A required property set to an explicit JSON null fails here with unexpectedNull.
                // An absent key is only caught later by missingProperty. For example,
                // {"id":null,...} fails at this branch, while an object with no "id" key fails
                // when the object is built.
                0 -> id = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                // An optional property is null whether its key is absent or holds JSON null, so
                // the two cases can't be told apart after reading.
                1 -> userId = this.nullableLongAdapter.fromJson(reader)
                2 -> cycleId = this.nullableLongAdapter.fromJson(reader)
                3 -> ownerId = this.longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ownerId", "ownerId", reader)
                4 -> deviceModifiedBy = this.nullableStringAdapter.fromJson(reader)
                5 -> deviceModifiedDatetime = this.nullableStringAdapter.fromJson(reader)
                6 -> deviceCreatedTime = this.nullableStringAdapter.fromJson(reader)
                7 -> modifiedBy = this.nullableStringAdapter.fromJson(reader)
                8 -> modifiedDatetime = this.nullableStringAdapter.fromJson(reader)
                9 -> moduleId = this.longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("moduleId", "moduleId", reader)
                10 -> status = this.intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("status", "status", reader)
                11 -> version = this.longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("version", "version", reader)
                12 -> startLocation = this.nullableStringAdapter.fromJson(reader)
                13 -> startLatitude = this.nullableDoubleAdapter.fromJson(reader)
                14 -> startLongitude = this.nullableDoubleAdapter.fromJson(reader)
                15 -> endLocation = this.nullableStringAdapter.fromJson(reader)
                16 -> endLatitude = this.nullableDoubleAdapter.fromJson(reader)
                17 -> endLongitude = this.nullableDoubleAdapter.fromJson(reader)
                18 -> updatedBy = this.nullableStringAdapter.fromJson(reader)
                19 -> messageRead = this.nullableIntAdapter.fromJson(reader)
                20 -> messageReadDatetime = this.nullableStringAdapter.fromJson(reader)
                21 -> createdBy = this.nullableStringAdapter.fromJson(reader)
                // An empty array is accepted and gives an empty list. Only null or a missing key
                // is rejected.
                22 -> osaDetails = this.listOfTransactionOsaDetailAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("osaDetails", "osaDetails", reader)
                -1 -> { // Unknown name, skip it.
                    // The name and its value must both be skipped so the reader is back at the
                    // next name. Skipping only the name would leave the next selectName call
                    // facing a value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The required checks below run in argument order (id, ownerId, moduleId, status, version,
        // osaDetails). When several are missing, only the first one in that order is reported.
        reader.endObject()
        return NestedOsaTransaction(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            userId = userId,
            cycleId = cycleId,
            ownerId = ownerId ?: throw Util.missingProperty("ownerId", "ownerId", reader),
            deviceModifiedBy = deviceModifiedBy,
            deviceModifiedDatetime = deviceModifiedDatetime,
            deviceCreatedTime = deviceCreatedTime,
            modifiedBy = modifiedBy,
            modifiedDatetime = modifiedDatetime,
            moduleId = moduleId ?: throw Util.missingProperty("moduleId", "moduleId", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
            version = version ?: throw Util.missingProperty("version", "version", reader),
            startLocation = startLocation,
            startLatitude = startLatitude,
            startLongitude = startLongitude,
            endLocation = endLocation,
            endLatitude = endLatitude,
            endLongitude = endLongitude,
            updatedBy = updatedBy,
            messageRead = messageRead,
            messageReadDatetime = messageReadDatetime,
            createdBy = createdBy,
            osaDetails = osaDetails ?: throw Util.missingProperty("osaDetails", "osaDetails",
                    reader)
        )
    }

    /**
     * Every one of the 23 names is written, in the options order. Nullable properties go through
     * nullable adapters, so whether a null one appears in the output depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: NestedOsaTransaction?) {
        // A null top-level value is rejected rather than written as JSON null. Callers that need
        // null support must wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }
        writer.beginObject()
        writer.name("id")
        this.longAdapter.toJson(writer, value.id)
        writer.name("userId")
        this.nullableLongAdapter.toJson(writer, value.userId)
        writer.name("cycleId")
        this.nullableLongAdapter.toJson(writer, value.cycleId)
        writer.name("ownerId")
        this.longAdapter.toJson(writer, value.ownerId)
        writer.name("deviceModifiedBy")
        this.nullableStringAdapter.toJson(writer, value.deviceModifiedBy)
        writer.name("deviceModifiedDatetime")
        this.nullableStringAdapter.toJson(writer, value.deviceModifiedDatetime)
        writer.name("deviceCreatedTime")
        this.nullableStringAdapter.toJson(writer, value.deviceCreatedTime)
        writer.name("modifiedBy")
        this.nullableStringAdapter.toJson(writer, value.modifiedBy)
        writer.name("modifiedDatetime")
        this.nullableStringAdapter.toJson(writer, value.modifiedDatetime)
        writer.name("moduleId")
        this.longAdapter.toJson(writer, value.moduleId)
        writer.name("status")
        this.intAdapter.toJson(writer, value.status)
        writer.name("version")
        this.longAdapter.toJson(writer, value.version)
        writer.name("startLocation")
        this.nullableStringAdapter.toJson(writer, value.startLocation)
        writer.name("startLatitude")
        this.nullableDoubleAdapter.toJson(writer, value.startLatitude)
        writer.name("startLongitude")
        this.nullableDoubleAdapter.toJson(writer, value.startLongitude)
        writer.name("endLocation")
        this.nullableStringAdapter.toJson(writer, value.endLocation)
        writer.name("endLatitude")
        this.nullableDoubleAdapter.toJson(writer, value.endLatitude)
        writer.name("endLongitude")
        this.nullableDoubleAdapter.toJson(writer, value.endLongitude)
        writer.name("updatedBy")
        this.nullableStringAdapter.toJson(writer, value.updatedBy)
        writer.name("messageRead")
        this.nullableIntAdapter.toJson(writer, value.messageRead)
        writer.name("messageReadDatetime")
        this.nullableStringAdapter.toJson(writer, value.messageReadDatetime)
        writer.name("createdBy")
        this.nullableStringAdapter.toJson(writer, value.createdBy)
        writer.name("osaDetails")
        // The list is passed to the collection adapter, which writes a JSON array of the elements
        // in list order. The object is closed only after this last property.
        this.listOfTransactionOsaDetailAdapter.toJson(writer, value.osaDetails)
        writer.endObject()
    }
}
