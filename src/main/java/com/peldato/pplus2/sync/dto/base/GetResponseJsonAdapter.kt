/*
 * Reads and writes GetResponse<T> as a JSON object with a data array and a metadata object, where
 * the element type T comes from the first type argument passed in. Parsing walks the keys once and
 * fills the two fields and a presence mask. It then creates the instance through a cached
 * reflective constructor that takes the mask and a marker. Writing emits both keys in a fixed
 * order.
 */
package com.peldato.pplus2.sync.dto.base

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

class GetResponseJsonAdapter<T: Any>(
    moshi: Moshi,
    types: Array<out Type>
) : JsonAdapter<GetResponse<T>>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data", "metadata")

    /**
     * List elements are decoded with the adapter Moshi gives for types[0], so the types array must
     * have at least one entry or construction fails.
     */
    private val listOfTNullableAnyAdapter: JsonAdapter<List<T?>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, types[0]),
        emptySet(),
        "data"
    )

    private val metadataAdapter: JsonAdapter<Metadata> =
        moshi.adapter(Metadata::class.java, emptySet(), "metadata")

    @Volatile
    private var constructorRef: Constructor<GetResponse<T>>? = null

    override fun fromJson(reader: JsonReader): GetResponse<T> {

        reader.beginObject()

        var data: List<T?>? = null
        var metadata: Metadata? = null
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for data throws instead of being stored. Only a
                    // missing key leaves bit 0 set.
                    data = listOfTNullableAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "data",
                        "data",
                        reader
                    )
                    mask = mask and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    metadata = metadataAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "metadata",
                        "metadata",
                        reader
                    )
                    // After both keys the mask is 0xFFFFFFFC. With only data it stays 0xFFFFFFFE,
                    // which marks metadata as absent.
                    mask = mask and 0xFFFFFFFD.toInt()
                }

                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        var localConstructor = constructorRef
        if (localConstructor == null) {
            // The cast is unchecked because the GetResponse class literal carries no type
            // argument.
            @Suppress("UNCHECKED_CAST")
            localConstructor =
                GetResponse::class.java.getDeclaredConstructor(
                    List::class.java,
                    Metadata::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ) as Constructor<GetResponse<T>>
            constructorRef = localConstructor
        }
        val instance = localConstructor.newInstance(
            data,
            metadata,
            mask,
            null
        )

        return instance
    }

    /**
     * A null value is rejected here. Wrapping this adapter with nullSafe is what allows nulls to
     * be written.
     */
    override fun toJson(writer: JsonWriter, value: GetResponse<T>?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listOfTNullableAnyAdapter.toJson(writer, value.data)
        writer.name("metadata")
        metadataAdapter.toJson(writer, value.metadata)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(GetResponse)"
    }
}
