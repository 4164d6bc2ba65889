/*
 * Converts a Ruleset to and from a JSON object with two fields, abra and google, each a list of
 * that vendor's rule values. Parsing hands each list to a Moshi adapter built once in the
 * constructor, matches field names through a prebuilt options table, and skips unknown fields.
 * Both fields are required: a JSON null or an absent field throws instead of yielding an empty
 * list.
 */
package ai.abra.sdk.rule

import ai.abra.sdk.rule.abra.AbraRules
import ai.abra.sdk.rule.google.GoogleRules

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RulesetJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Ruleset>() {
  private val options: JsonReader.Options = JsonReader.Options.of("abra",
      "google")

  private val listOfAbraRulesAdapter: JsonAdapter<List<AbraRules>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AbraRules::class.java),
      emptySet(), "abra")

  private val listOfGoogleRulesAdapter: JsonAdapter<List<GoogleRules>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GoogleRules::class.java),
      emptySet(), "google")

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Ruleset").append(')') }

  public override fun fromJson(reader: JsonReader): Ruleset {
    var abra: List<AbraRules>? = null
    var google: List<GoogleRules>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Indexes 0 and 1 follow the order of names in options, so reordering either side sends
        // lists to the wrong adapter.
        0 -> abra = listOfAbraRulesAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("abra", "abra", reader)
        1 -> google = listOfGoogleRulesAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("google", "google", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing-field checks run only after endObject, so fields may come in any order, and a
    // repeated field keeps its last value.
    return Ruleset(
        abra = abra ?: throw Util.missingProperty("abra", "abra", reader),
        google = google ?: throw Util.missingProperty("google", "google", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Ruleset?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("abra")
    listOfAbraRulesAdapter.toJson(writer, value_.abra)
    writer.name("google")
    listOfGoogleRulesAdapter.toJson(writer, value_.google)
    writer.endObject()
  }
}
