/*
 * Converts between a JSON object with snake_case keys and a UserMatrix, using Moshi adapters for
 * the long, string and int fields. Reading walks the object once and stores each recognised field.
 * For each defaulted parameter it sees, it clears one bit in a mask. It then builds the instance
 * through a cached reflective constructor that receives that mask. Writing always emits all six
 * keys in a fixed order.
 */
package com.peldato.data.cache.room.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserMatrixJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserMatrix>() {
  /**
   * The order of these keys sets the index that selectName returns, so the when branches below
   * must stay aligned with it; for example, "can_view" is index 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "module_code", "name", "can_view", "can_update", "can_insert")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "moduleCode")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "canView")

  /**
   * Looked up on the first fromJson call and reused after that. Two threads racing here just look
   * it up twice.
   */
  @Volatile
  private var constructorRef: Constructor<UserMatrix>? = null

  override fun fromJson(reader: JsonReader): UserMatrix {
    var id: Long = 0L
    var moduleCode: String? = null
    var name: String? = null
    var canView: Int = 0
    var canUpdate: Int = 0
    var canInsert: Int = 0
    // A cleared bit marks a defaulted parameter that was read from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          // The cleared bit matches the parameter's position. id is parameter 0, so bit 0 is
          // cleared (0xfffffffe). canView is parameter 3, so bit 3 is cleared (0xfffffff7).
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // moduleCode and name clear no bit. If they are absent, they stay null and construction
          // below throws missingProperty.
          moduleCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("moduleCode",
              "module_code", reader)
        }
        2 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
        }
        3 -> {
          canView = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canView", "can_view",
              reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          canUpdate = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canUpdate",
              "can_update", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          canInsert = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canInsert",
              "can_insert", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: JSON with only id, module_code and name gives mask0 = 0xfffffffe. Bits 3, 4 and 5
    // stay set, so the constructor applies the defaults for canView, canUpdate and canInsert
    // instead of the zeros passed.
    val constructor = constructorRef ?:
    UserMatrix::class.java.getDeclaredConstructor(
        Long::class.javaPrimitiveType,
        String::class.java,
        String::class.java,
        Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER
    ).also { constructorRef = it }
    return constructor.newInstance(
        id,
        moduleCode ?: throw Util.missingProperty("moduleCode", "module_code", reader),
        name ?: throw Util.missingProperty("name", "name", reader),
        canView,
        canUpdate,
        canInsert,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: UserMatrix?) {
    // A null value throws IllegalArgumentException. Wrap this adapter with nullSafe() to write
    // null.
    requireNotNull(value) { "value was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("module_code")
    stringAdapter.toJson(writer, value.moduleCode)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("can_view")
    intAdapter.toJson(writer, value.canView)
    writer.name("can_update")
    intAdapter.toJson(writer, value.canUpdate)
    writer.name("can_insert")
    intAdapter.toJson(writer, value.canInsert)
    writer.endObject()
  }

  /**
   * The capacity of 32 equals the 21 + 10 + 1 characters appended.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("UserMatrix").append(')') }
}
