/*
 * Converts SelloutTransactionHeader objects to and from JSON objects through Moshi, mapping 22
 * JSON keys onto the class's constructor parameters and properties. Reading walks the object once
 * and matches each key against the options table. Each value is decoded with one of five shared
 * type adapters, and a bitmask records which keys appeared. The header is then built through a
 * reflective constructor that takes that mask; it is looked up on first use and kept in
 * constructorRef for later calls. Writing emits all 22 keys in a fixed order under the same names,
 * so the output can be read back by fromJson.
 */
package com.zalvolia.inventorymoduleapi.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

/**
 * Needs the Moshi instance only here, to resolve its adapters; after that the only state kept
 * between calls is the cached constructor.
 */
class SelloutTransactionHeaderJsonAdapter(moshi: Moshi) : JsonAdapter<SelloutTransactionHeader>() {

    /**
     * A name's position in this list is the index selectName returns, and case n in fromJson
     * clears mask bit n. Inserting or reordering a name shifts every later case and bit, so this
     * list, the when branches and the mask constants must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "hostId",
        "ownerId",
        "txnCode",
        "txnType",
        "status",
        "deviceModifiedBy",
        "deviceModifiedDateTime",
        "deviceCreatedTime",
        "modifiedBy",
        "modifiedDateTime",
        "moduleId",
        "userId",
        "version",
        "buyerName",
        "contactNumber",
        "remarks",
        "s3KeyOr",
        "imageStatus",
        "location",
        "latitude",
        "longitude"
    )

    /**
     * The final argument names a property for Moshi's messages only. Each adapter is shared by
     * every property of its type; longAdapter, for example, reads id, hostId, ownerId, txnType,
     * moduleId and version.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "txnCode")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "status")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "deviceModifiedBy")
    /**
     * Uses the boxed Double type so the adapter can yield null for latitude and longitude, which
     * the constructor takes as Double objects.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "latitude")

    /**
     * Volatile so that a constructor cached by one thread is seen by the others. Threads that race
     * on the first call may each look it up, and the last write replaces the earlier one.
     */
    @Volatile
    private var constructorRef: Constructor<SelloutTransactionHeader>? = null

    override fun fromJson(reader: JsonReader): SelloutTransactionHeader {
        // Each cleared bit marks a property read from JSON; set bits make the constructor use its default.
        var mask1 = -1
        // These start values reach the constructor only for keys absent from the JSON, whose mask
        // bits are still set.
        var id: Long = 0
        var hostId: Long = 0
        var ownerId: Long = 0
        var txnCode: String? = null
        var txnType: Long = 0
        var status: Int = 0
        var deviceModifiedBy: String? = null
        var deviceModifiedDateTime: String? = null
        var deviceCreatedTime: String? = null
        var modifiedBy: String? = null
        var modifiedDateTime: String? = null
        var moduleId: Long = 0
        var userId: String? = null
        var version: Long = 0
        var buyerName: String? = null
        var contactNumber: String? = null
        var remarks: String? = null
        var s3KeyOr: String? = null
        var imageStatus: Int = 0
        var location: String? = null
        var latitude: Double? = null
        var longitude: Double? = null

        reader.beginObject()
        // A key that appears twice is decoded twice; the later value wins and its bit stays
        // cleared.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a non-null property ends here in the JsonDataException built
                    // by Util.unexpectedNull, which names the property, the JSON key and the
                    // reader's path.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    // Worked mask: starting from -1 (all bits set), reading only id and txnCode
                    // clears bits 0 and 3, giving 0xFFFFFFF6; bits 22 to 31 are never cleared.
                    mask1 = mask1 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    hostId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hostId", "hostId", reader)
                    mask1 = mask1 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    ownerId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ownerId", "ownerId", reader)
                    mask1 = mask1 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    txnCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("txnCode", "txnCode", reader)
                    mask1 = mask1 and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    txnType = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("txnType", "txnType", reader)
                    mask1 = mask1 and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                    mask1 = mask1 and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    // A JSON null that is present still clears the bit, so the property becomes
                    // null rather than its default; only an absent key yields the default.
                    deviceModifiedBy = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    deviceModifiedDateTime = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    deviceCreatedTime = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    modifiedBy = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xFFFFFDFF.toInt()
                }
                10 -> {
                    modifiedDateTime = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xFFFFFBFF.toInt()
                }
                11 -> {
                    moduleId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("moduleId", "moduleId", reader)
                    mask1 = mask1 and 0xFFFFF7FF.toInt()
                }
                12 -> {
                    userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId", reader)
                    mask1 = mask1 and 0xFFFFEFFF.toInt()
                }
                13 -> {
                    version = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                    mask1 = mask1 and 0xFFFFDFFF.toInt()
                }
                14 -> {
                    buyerName = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xFFFFBFFF.toInt()
                }
                15 -> {
                    contactNumber = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xFFFF7FFF.toInt()
                }
                16 -> {
                    remarks = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xFFFEFFFF.toInt()
                }
                17 -> {
                    s3KeyOr = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xFFFDFFFF.toInt()
                }
                18 -> {
                    imageStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageStatus", "imageStatus", reader)
                    mask1 = mask1 and 0xFFFBFFFF.toInt()
                }
                19 -> {
                    location = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xFFF7FFFF.toInt()
                }
                20 -> {
                    latitude = nullableDoubleAdapter.fromJson(reader)
                    mask1 = mask1 and 0xFFEFFFFF.toInt()
                }
                21 -> {
                    longitude = nullableDoubleAdapter.fromJson(reader)
                    mask1 = mask1 and 0xFFDFFFFF.toInt()
                }
                -1 -> {
                    // selectName leaves an unknown name unread, so the name and then its whole
                    // value, nested content included, are skipped; unknown keys never fail the
                    // read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Closes the object so the reader stands after it for any enclosing adapter.
        reader.endObject()

        // The parameter types must list the 22 properties in the class's constructor order, then
        // the Int mask, then the marker type, matching the constructor Kotlin provides for default
        // arguments. If the class's constructor changes without this list, getDeclaredConstructor
        // throws NoSuchMethodException.
        val constructor = constructorRef ?: SelloutTransactionHeader::class.java.getDeclaredConstructor(
            Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType,
            String::class.java,
            Long::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Long::class.javaPrimitiveType,
            String::class.java,
            Long::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            String::class.java,
            Double::class.javaObjectType,
            Double::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }

        // Arguments follow the same order as the lookup: mask1 fills the Int slot and null fills
        // the marker slot. Exceptions thrown inside the constructor arrive wrapped by reflection.
        return constructor.newInstance(
            id,
            hostId,
            ownerId,
            txnCode,
            txnType,
            status,
            deviceModifiedBy,
            deviceModifiedDateTime,
            deviceCreatedTime,
            modifiedBy,
            modifiedDateTime,
            moduleId,
            userId,
            version,
            buyerName,
            contactNumber,
            remarks,
            s3KeyOr,
            imageStatus,
            location,
            latitude,
            longitude,
            mask1,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: SelloutTransactionHeader?) {
        // A null value throws NullPointerException with this message before anything is written.
        val selloutTransactionHeader: SelloutTransactionHeader = Objects.requireNonNull<SelloutTransactionHeader>(value, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, selloutTransactionHeader.id)
        writer.name("hostId")
        longAdapter.toJson(writer, selloutTransactionHeader.hostId)
        writer.name("ownerId")
        longAdapter.toJson(writer, selloutTransactionHeader.ownerId)
        writer.name("txnCode")
        stringAdapter.toJson(writer, selloutTransactionHeader.txnCode)
        writer.name("txnType")
        // The JSON key txnType is written from the txnTypeId property, and fromJson reads that key
        // back into the txnType constructor parameter.
        longAdapter.toJson(writer, selloutTransactionHeader.txnTypeId)
        writer.name("status")
        intAdapter.toJson(writer, selloutTransactionHeader.status)
        writer.name("deviceModifiedBy")
        nullableStringAdapter.toJson(writer, selloutTransactionHeader.deviceModifiedBy)
        writer.name("deviceModifiedDateTime")
        // The key spelling differs from the property here and for deviceCreatedTime and
        // modifiedDateTime; it is the keys, not the property names, that must match the options
        // table.
        nullableStringAdapter.toJson(writer, selloutTransactionHeader.deviceModifiedDatetime)
        writer.name("deviceCreatedTime")
        nullableStringAdapter.toJson(writer, selloutTransactionHeader.deviceCreatedDatetime)
        writer.name("modifiedBy")
        nullableStringAdapter.toJson(writer, selloutTransactionHeader.modifiedBy)
        writer.name("modifiedDateTime")
        nullableStringAdapter.toJson(writer, selloutTransactionHeader.modifiedDatetime)
        writer.name("moduleId")
        longAdapter.toJson(writer, selloutTransactionHeader.moduleId)
        writer.name("userId")
        stringAdapter.toJson(writer, selloutTransactionHeader.userId)
        writer.name("version")
        longAdapter.toJson(writer, selloutTransactionHeader.version)
        writer.name("buyerName")
        nullableStringAdapter.toJson(writer, selloutTransactionHeader.buyerName)
        writer.name("contactNumber")
        nullableStringAdapter.toJson(writer, selloutTransactionHeader.contactNumber)
        writer.name("remarks")
        nullableStringAdapter.toJson(writer, selloutTransactionHeader.remarks)
        writer.name("s3KeyOr")
        nullableStringAdapter.toJson(writer, selloutTransactionHeader.s3KeyOr)
        writer.name("imageStatus")
        intAdapter.toJson(writer, selloutTransactionHeader.imageStatus)
        writer.name("location")
        nullableStringAdapter.toJson(writer, selloutTransactionHeader.location)
        writer.name("latitude")
        nullableDoubleAdapter.toJson(writer, selloutTransactionHeader.latitude)
        writer.name("longitude")
        nullableDoubleAdapter.toJson(writer, selloutTransactionHeader.longitude)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the target type, shown whenever the adapter itself is printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(SelloutTransactionHeader)"
    }
}
