/*
 * Converts a Result to and from a JSON object with the keys metadata, snapshots and elements. Each
 * key's value goes through its own Moshi adapter, built once in the constructor. Reading skips
 * unknown keys, rejects a null value and, once the object ends, rejects any missing key. Writing
 * rejects a null Result and always emits all three keys.
 */
package ai.abra.sdk.rule

import ai.abra.sdk.snapshot.base.SemanticElement
import ai.abra.sdk.snapshot.base.Snapshot
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class ResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Result>() {
  /**
   * The order of these names sets the indices selectName returns: 0 for metadata, 1 for snapshots
   * and 2 for elements.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("metadata", "snapshots",
      "elements")

  private val metadataAdapter: JsonAdapter<Metadata> = moshi.adapter(Metadata::class.java,
      emptySet(), "metadata")

  private val listOfSnapshotAdapter: JsonAdapter<List<Snapshot>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Snapshot::class.java),
      emptySet(), "snapshots")

  /**
   * The adapter is requested for the raw SemanticElement type, so its type arguments are handled
   * by whatever adapter this Moshi instance supplies for that class.
   */
  private val listOfSemanticElementAdapter: JsonAdapter<List<SemanticElement<*, *>>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SemanticElement::class.java),
      emptySet(), "elements")

  /**
   * A capacity of 28 exactly fits "GeneratedJsonAdapter(Result)".
   */
  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Result").append(')') }

  override fun fromJson(reader: JsonReader): Result {
    var metadata: Metadata? = null
    var snapshots: List<Snapshot>? = null
    var elements: List<SemanticElement<*, *>>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For an unmatched name, selectName returns -1 without consuming it, so the -1 branch must
      // skip both the name and the value.
      when (reader.selectName(options)) {
        // An explicit JSON null throws here instead of leaving the field unset, and a repeated key
        // overwrites the earlier value.
        0 -> metadata = metadataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("metadata",
            "metadata", reader)
        1 -> snapshots = listOfSnapshotAdapter.fromJson(reader) ?: throw Util.unexpectedNull("snapshots",
            "snapshots", reader)
        2 -> elements = listOfSemanticElementAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elements",
            "elements", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are only detected after the whole object is read, so
    // {"metadata":{...},"snapshots":[]} fails on elements.
    return Result(
        metadata = metadata ?: throw Util.missingProperty("metadata", "metadata", reader),
        snapshots = snapshots ?: throw Util.missingProperty("snapshots", "snapshots", reader),
        elements = elements ?: throw Util.missingProperty("elements", "elements", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Result?) {
    // Callers needing null output must wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("metadata")
    metadataAdapter.toJson(writer, value.metadata)
    writer.name("snapshots")
    listOfSnapshotAdapter.toJson(writer, value.snapshots)
    writer.name("elements")
    listOfSemanticElementAdapter.toJson(writer, value.elements)
    writer.endObject()
  }
}
