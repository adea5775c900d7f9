/*
 * Converts between a JSON object with module_code, name and permissions keys and a
 * UserMatrixObject; permissions is an array of strings. On read every key is optional: each key
 * found clears its bit in a mask, and the cached constructor applies defaults for the bits still
 * set. Writing always emits all three keys in that order.
 */
package com.peldato.data.cache.room.objects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserMatrixObjectJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserMatrixObject>() {
  private val options: JsonReader.Options = JsonReader.Options.of("module_code", "name",
      "permissions")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "moduleCode")

  /**
   * Types.arrayOf keeps String as the element type, so the adapter matches the Array<String>
   * field.
   */
  private val arrayOfStringAdapter: JsonAdapter<Array<String>> =
      moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "permissions")

  @Volatile
  private var constructorRef: Constructor<UserMatrixObject>? = null

  override fun fromJson(reader: JsonReader): UserMatrixObject {
    var moduleCode: String? = null
    var name: String? = null
    var permissions: Array<String>? = null
    // A cleared bit marks a defaulted parameter that was read from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          moduleCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("moduleCode",
              "module_code", reader)
          // All three parameters here clear a bit (bits 0, 1 and 2, following key order), so none
          // is required.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // An explicit JSON null throws unexpectedNull instead of falling back to the default.
          permissions = arrayOfStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("permissions", "permissions", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val constructor = constructorRef ?:
    UserMatrixObject::class.java.getDeclaredConstructor(
        String::class.java,
        String::class.java,
        Array<String>::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER
    ).also { constructorRef = it }
    // Absent fields are passed as null. For example, JSON with only name leaves mask0 =
    // 0xfffffffd, so bits 0 and 2 make the constructor substitute defaults for moduleCode and
    // permissions.
    return constructor.newInstance(
        moduleCode,
        name,
        permissions,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: UserMatrixObject?) {
    requireNotNull(value) { "value was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("module_code")
    stringAdapter.toJson(writer, value.moduleCode)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("permissions")
    arrayOfStringAdapter.toJson(writer, value.permissions)
    writer.endObject()
  }

  /**
   * The capacity of 38 is 21 + 16 + 1, the exact length appended.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("UserMatrixObject").append(')') }
}
