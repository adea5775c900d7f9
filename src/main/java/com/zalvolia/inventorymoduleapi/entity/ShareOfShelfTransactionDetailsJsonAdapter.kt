/*
 * Converts ShareOfShelfTransactionDetails to and from a JSON object with the keys id, headerId,
 * itemId, facing and quantity, using Moshi. fromJson reads the keys in any order and records which
 * ones appeared in a bit mask. It then builds the object through the class's defaults constructor,
 * so absent keys get their declared defaults. The four Long properties share one adapter and
 * reject JSON null, while quantity accepts it. toJson writes all five keys in a fixed order.
 */
package com.zalvolia.inventorymoduleapi.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ShareOfShelfTransactionDetailsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ShareOfShelfTransactionDetails>() {
  /**
   * The position of each name here is the index that selectName returns. That index picks the when
   * branch below and the mask bit cleared there, so reordering this list means changing both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "headerId", "itemId",
      "facing", "quantity")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "quantity")

  @Volatile
  private var constructorRef: Constructor<ShareOfShelfTransactionDetails>? = null

  override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("ShareOfShelfTransactionDetails").append(')') }

  override fun fromJson(reader: JsonReader): ShareOfShelfTransactionDetails {
    // All bits start set, and each key read clears its bit. For example, a body with only id and
    // quantity leaves mask0 = 0xFFFFFFEE, so headerId, itemId and facing take their defaults. A
    // repeated key overwrites the earlier value and clears a bit that is already cleared.
    var mask0 = -1
    var id: Long = 0
    var headerId: Long = 0
    var itemId: Long = 0
    var facing: Long = 0
    var quantity: Double? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }

        1 -> {
          headerId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("headerId",
              "headerId", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }

        2 -> {
          itemId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemId", "itemId",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }

        3 -> {
          facing = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("facing", "facing",
              reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }

        4 -> {
          // An explicit JSON null still clears bit 4, so null is passed instead of the declared
          // default.
          quantity = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The synthetic defaults constructor fills in every field whose bit is still set in mask0.
    val localConstructor: Constructor<ShareOfShelfTransactionDetails> = this.constructorRef ?:
        ShareOfShelfTransactionDetails::class.java.getDeclaredConstructor(
            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
            Double::class.javaObjectType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The arguments must follow the types given to getDeclaredConstructor: the five properties in
    // declaration order, then mask0, then null for the marker.
    return localConstructor.newInstance(
        id,
        headerId,
        itemId,
        facing,
        quantity,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter,
      value: ShareOfShelfTransactionDetails?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("headerId")
    longAdapter.toJson(writer, value.headerId)
    writer.name("itemId")
    longAdapter.toJson(writer, value.itemId)
    writer.name("facing")
    longAdapter.toJson(writer, value.facing)
    writer.name("quantity")
    nullableDoubleAdapter.toJson(writer, value.quantity)
    writer.endObject()
  }
}
