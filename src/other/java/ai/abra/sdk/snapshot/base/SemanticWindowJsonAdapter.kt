/*
 * Converts SemanticWindow objects to and from JSON objects with Moshi, covering nine named
 * properties. A fixed options table maps incoming names to indexes, and per-type adapters obtained
 * from the Moshi instance in the constructor decode or encode each value. The int adapter serves
 * both id and childCount, and the bounds adapter serves both bounds and region. fromJson gathers
 * values into nullable locals and builds the window only after the object ends, so property order
 * in the input does not matter.
 */
package ai.abra.sdk.snapshot.base

import ai.abra.sdk.snapshot.abra.enums.WindowType
import ai.abra.sdk.snapshot.abra.types.Bounds

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SemanticWindowJsonAdapter(moshi: Moshi) : JsonAdapter<SemanticWindow>()  {
  /**
   * The order of these names fixes the indexes that selectName returns, and the when branches in
   * fromJson depend on them; inserting a name shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "displayId", "type", "parentWindow", "rootElement",
      "childCount", "bounds", "region", "isActive")

  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "id")

  /**
   * The boxed Int type lets displayId accept a JSON null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "displayId")

  private val windowTypeAdapter: JsonAdapter<WindowType> =
      moshi.adapter(WindowType::class.java, emptySet(), "type")

  /**
   * parentWindow is read and written through Moshi's adapter for SemanticWindow, so nested parent
   * windows take the same path.
   */
  private val nullableSemanticWindowAdapter: JsonAdapter<SemanticWindow?> =
      moshi.adapter(SemanticWindow::class.java, emptySet(), "parentWindow")

  private val nullableSemanticElementAdapter: JsonAdapter<SemanticElement?> =
      moshi.adapter(SemanticElement::class.java, emptySet(), "rootElement")

  private val boundsAdapter: JsonAdapter<Bounds> =
      moshi.adapter(Bounds::class.java, emptySet(), "bounds")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isActive")

  override fun toString(): String = buildString(36) {
    append("GeneratedJsonAdapter(").append("SemanticWindow").append(')')
  }

  override fun fromJson(reader: JsonReader): SemanticWindow {
    // Each local stays null until its name is seen; a repeated name overwrites the earlier value,
    // so the last occurrence wins.
    var id: Int? = null
    var displayId: Int? = null
    var type: WindowType? = null
    var parentWindow: SemanticWindow? = null
    var rootElement: SemanticElement? = null
    var childCount: Int? = null
    var bounds: Bounds? = null
    var region: Bounds? = null
    var isActive: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any name not in options.
      when (reader.selectName(options)) {
        -1 -> {
// Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the reader aligned on the next name, so
          // unknown properties are ignored rather than causing a failure.
          reader.skipValue()
        }
        // A required property that is present but null fails here with unexpectedNull, which
        // differs from the missingProperty error raised after the loop when the name never
        // appeared.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        // Nullable properties accept a JSON null without error.
        1 -> displayId = nullableIntAdapter.fromJson(reader)
        2 -> type = windowTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
            "type", reader)
        3 -> parentWindow = nullableSemanticWindowAdapter.fromJson(reader)
        4 -> rootElement = nullableSemanticElementAdapter.fromJson(reader)
        5 -> childCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("childCount",
            "childCount", reader)
        6 -> bounds = boundsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bounds",
            "bounds", reader)
        7 -> region = boundsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("region",
            "region", reader)
        8 -> isActive = nullableBooleanAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // id, type, childCount, bounds and region must all have appeared. For example, an object with
    // only id and type throws missingProperty for childCount, because the arguments are evaluated
    // in order.
    return SemanticWindow(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        displayId = displayId,
        type = type ?: throw Util.missingProperty("type", "type", reader),
        parentWindow = parentWindow,
        rootElement = rootElement,
        childCount = childCount ?: throw Util.missingProperty("childCount", "childCount",
            reader),
        bounds = bounds ?: throw Util.missingProperty("bounds", "bounds", reader),
        region = region ?: throw Util.missingProperty("region", "region", reader),
        isActive = isActive
    )
  }

  override fun toJson(writer: JsonWriter, value_: SemanticWindow?) {
    // A null value is rejected here; callers who want a null written must wrap this adapter with
    // nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property name is written, including those for null values; whether null values
    // actually appear in the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("displayId")
    nullableIntAdapter.toJson(writer, value_.displayId)
    writer.name("type")
    windowTypeAdapter.toJson(writer, value_.type)
    writer.name("parentWindow")
    nullableSemanticWindowAdapter.toJson(writer, value_.parentWindow)
    writer.name("rootElement")
    nullableSemanticElementAdapter.toJson(writer, value_.rootElement)
    writer.name("childCount")
    intAdapter.toJson(writer, value_.childCount)
    writer.name("bounds")
    boundsAdapter.toJson(writer, value_.bounds)
    writer.name("region")
    boundsAdapter.toJson(writer, value_.region)
    writer.name("isActive")
    nullableBooleanAdapter.toJson(writer, value_.isActive)
    writer.endObject()
  }
}
