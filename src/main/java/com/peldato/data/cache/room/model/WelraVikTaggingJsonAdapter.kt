/*
 * Converts WelraVikTagging records to and from one flat JSON object with fifteen keys, reusing one
 * Moshi adapter per field type. fromJson matches each key against the precomputed options table
 * and fills local variables. It also clears one bit in an Int mask for each defaulted constructor
 * parameter it actually reads, then calls the Kotlin default-arguments constructor found by
 * reflection. toJson writes every field back under the same keys in a fixed order. The reflected
 * constructor is cached in a volatile field shared by all fromJson calls.
 */
package com.peldato.data.cache.room.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class WelraVikTaggingJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WelraVikTagging>() {
    /**
     * selectName returns a key's position in this list, or -1 if the key is not in it, and the
     * when branches in fromJson are numbered by these positions, so adding or reordering a key
     * means renumbering those branches.
     */
    private val options =
        JsonReader.Options.of(
            "id",
            "local_id",
            "user_id",
            "store_id",
            "latitude",
            "longitude",
            "location",
            "store_area_id",
            "remarks",
            "status",
            "created_date",
            "modified_date",
            "is_mocked",
            "is_server_time",
            "newEntry",
        )

    /**
     * The last argument only names a property for error messages; this one adapter reads and
     * writes all five Long fields.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.java,
            emptySet(),
            "id",
        )

    /**
     * javaObjectType gives the boxed Double, so a JSON null for latitude or longitude is stored as
     * null instead of failing.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(
            Double::class.javaObjectType,
            emptySet(),
            "latitude",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "location",
        )

    /**
     * This non-null adapter is shared by remarks, created_date and modified_date, so a JSON null
     * in any of them throws instead of being stored.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "remarks",
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "status",
        )

    @Volatile
    private var constructorRef: Constructor<WelraVikTagging>? = null

    override fun fromJson(reader: JsonReader): WelraVikTagging {
        // These zeros are placeholders: for a parameter whose mask bit stays set, the Kotlin
        // default-arguments constructor uses the declared default instead of the value passed.
        var id: Long = 0L
        var localId: Long = 0L
        var userId: Long = 0L
        var storeId: Long = 0L
        var latitude: Double? = null
        var longitude: Double? = null
        var location: String? = null
        var storeAreaId: Long = 0L
        var remarks: String? = null
        var status: Int = 0
        var createdDate: String? = null
        var modifiedDate: String? = null
        var isMocked: Int = 0
        var isServerTime: Int = 0
        var newEntry: Int = 0
        // -1 has all 32 bits set, and each Long or Int field that is read clears the bit at its
        // constructor parameter position.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including any nested object or array, so
                    // the loop resumes at the next name.
                    reader.skipValue()
                    continue
                }
                0 -> {
                    id =
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "id",
                            "id",
                            reader,
                        )

                    // Worked example: 4294967294 is 0xFFFFFFFE, and toInt gives -2, so -1 and -2
                    // is -2, which clears bit 0 for id, parameter 0.
                    mask = mask and 4294967294L.toInt()
                }
                1 -> {
                    localId =
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "hostId",
                            "local_id",
                            reader,
                        )

                    mask = mask and 4294967293L.toInt()
                }
                2 -> {
                    userId =
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "userId",
                            "user_id",
                            reader,
                        )

                    mask = mask and 4294967291L.toInt()
                }

                3 -> {
                    storeId =
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "storeId",
                            "store_id",
                            reader,
                        )

                    mask = mask and 4294967287L.toInt()
                }

                // The nullable fields take no mask bit: a missing key simply leaves null, and that
                // null is passed to the constructor.
                4 -> latitude = nullableDoubleAdapter.fromJson(reader)
                5 -> longitude = nullableDoubleAdapter.fromJson(reader)
                6 -> location = nullableStringAdapter.fromJson(reader)
                7 -> {
                    storeAreaId =
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "storeAreaId",
                            "store_area_id",
                            reader,
                        )

                    // 4294967167 is 0xFFFFFF7F, so this clears bit 7, which matches storeAreaId as
                    // the eighth constructor parameter.
                    mask = mask and 4294967167L.toInt()
                }
                8 -> {
                    // remarks leaves the mask alone; if the key never appears, the null check in
                    // the constructor call throws missingProperty.
                    remarks =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "remarks",
                            "remarks",
                            reader,
                        )
                }
                9 -> {
                    status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "status",
                            "status",
                            reader,
                        )

                    mask = mask and 4294966783L.toInt()
                }
                // Like remarks, a missing created_date or modified_date is caught only after the
                // whole object has been read.
                10 ->
                    createdDate =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "createdDate",
                            "created_date",
                            reader,
                        )

                11 ->
                    modifiedDate =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "modifiedDate",
                            "modified_date",
                            reader,
                        )

                12 -> {
                    isMocked = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isMocked",
                            "is_mocked",
                            reader,
                        )

                    mask = mask and 4294963199L.toInt()
                }
                13 -> {
                    isServerTime =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isServerTime",
                            "is_server_time",
                            reader,
                        )

                    mask = mask and 4294959103L.toInt()
                }
                14 -> {
                    newEntry =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "newEntry",
                            "newEntry",
                            reader,
                        )

                    // 0xFFFFBFFF clears bit 14, the last parameter position, for newEntry.
                    mask = mask and 4294950911L.toInt()
                }
            }
        }
        // endObject must come before construction so that the reader is positioned past this
        // object even when construction later fails.
        reader.endObject()
        // The lookup expects seventeen parameters: the fifteen fields in declaration order, the
        // Int mask, and the marker class. Two threads can race here, and each one stores an
        // equivalent constructor.
        val localConstructor: Constructor<WelraVikTagging> =
            constructorRef ?: WelraVikTagging::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Double::class.javaObjectType,
                Double::class.javaObjectType,
                String::class.java,
                Long::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        // The missingProperty checks run while the arguments are evaluated, so a missing required
        // string throws before any instance is created, and the trailing null fills the marker
        // parameter.
        return localConstructor.newInstance(
            id,
            localId,
            userId,
            storeId,
            latitude,
            longitude,
            location,
            storeAreaId,
            remarks ?: throw Util.missingProperty("remarks", "remarks", reader),
            status,
            createdDate ?: throw Util.missingProperty("createdDate", "created_date", reader),
            modifiedDate ?: throw Util.missingProperty("modifiedDate", "modified_date", reader),
            isMocked,
            isServerTime,
            newEntry,
            mask,
            /* DefaultConstructorMarker */ null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: WelraVikTagging?,
    ) {
        // A null value throws here; callers that need to write null have to wrap this adapter with
        // nullSafe().
        val value = value_ ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        // Every key is written, even when a nullable field is null, because the nullable adapters
        // write a JSON null.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("local_id")
        longAdapter.toJson(writer, value.localId)
        writer.name("user_id")
        longAdapter.toJson(writer, value.userId)
        writer.name("store_id")
        longAdapter.toJson(writer, value.storeId)
        writer.name("latitude")
        nullableDoubleAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        nullableDoubleAdapter.toJson(writer, value.longitude)
        writer.name("location")
        nullableStringAdapter.toJson(writer, value.location)
        writer.name("store_area_id")
        longAdapter.toJson(writer, value.storeAreaId)
        writer.name("remarks")
        stringAdapter.toJson(writer, value.remarks)
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.name("created_date")
        stringAdapter.toJson(writer, value.createdDate)
        writer.name("modified_date")
        stringAdapter.toJson(writer, value.modifiedDate)
        writer.name("is_mocked")
        intAdapter.toJson(writer, value.isMocked)
        writer.name("is_server_time")
        intAdapter.toJson(writer, value.isServerTime)
        writer.name("newEntry")
        intAdapter.toJson(writer, value.newEntry)
        writer.endObject()
    }

    /**
     * The result of toString identifies this adapter and its target type in Moshi's error messages
     * and logs.
     */
    override fun toString(): String = "GeneratedJsonAdapter(WelraVikTagging)"
}
