/*
 * Moshi adapter for AbraElementTraversal, a JSON object whose single id key must be a non-null
 * string; unknown keys are skipped and the in-memory element is not written.
 */
package ai.abra.sdk.snapshot.abra.types

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AbraElementTraversalJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AbraElementTraversal>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id")

  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * 42 is the exact length of the resulting text.
   */
  override fun toString(): String = buildString(42) {
    append("GeneratedJsonAdapter(").append("AbraElementTraversal").append(')')
  }

  override fun fromJson(reader: JsonReader): AbraElementTraversal {
    var id: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null id fails here with a JsonDataException naming the path.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        -1 -> {
          // Unknown name, skip it
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reached with id still null only when the key never appeared, which fails as a missing
    // property.
    return AbraElementTraversal(
      id = id ?: throw Util.missingProperty("id", "id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AbraElementTraversal?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.endObject()
  }
}
