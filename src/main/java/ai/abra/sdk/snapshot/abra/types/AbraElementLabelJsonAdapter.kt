/*
 * Moshi adapter that encodes AbraElementLabel as an object with name and id strings, both
 * nullable, and decodes it back; the element reference is neither written nor restored.
 */
package ai.abra.sdk.snapshot.abra.types

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AbraElementLabelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AbraElementLabel>() {
  /**
   * Positions here are the indices selectName returns, matched by the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "name")

  /**
   * 38 is the exact length of the resulting text, so the builder never grows.
   */
  override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(").append("AbraElementLabel").append(')')
  }

  /**
   * A missing or null key leaves that field null, a repeated key keeps its last value, and unknown
   * keys are skipped, so no key is required.
   */
  override fun fromJson(reader: JsonReader): AbraElementLabel {
    var name: String? = null
    var id: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        1 -> id = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AbraElementLabel(
      name = name,
      id = id
    )
  }

  override fun toJson(writer: JsonWriter, value_: AbraElementLabel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.endObject()
  }
}
