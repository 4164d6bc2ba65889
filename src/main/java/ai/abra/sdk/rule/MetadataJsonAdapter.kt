/*
 * Moshi adapter that reads and writes Metadata as a JSON object with the keys rule, type and
 * message, passing each value to the adapter Moshi gives for its type. fromJson matches keys by
 * their position in options, skips unknown keys, and throws when any of the three is null or
 * absent. toJson needs a non-null value and always writes all three keys.
 */
package ai.abra.sdk.rule

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST", "DEPRECATION", "unused")
class MetadataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Metadata>() {

    /**
     * The index of each name here is the number selectName returns, so the when branches 0, 1 and
     * 2 depend on this order.
     */
    private val options = JsonReader.Options.of(
        "rule",
        "type",
        "message",
    )

    private val rulesAdapter = moshi.adapter<Rules>(
        Rules::class.java,
        emptySet(),
        "rule",
    )

    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "message",
    )

    private val resultTypeAdapter = moshi.adapter<ResultType>(
        ResultType::class.java,
        emptySet(),
        "type",
    )

    override fun toString(): String = "GeneratedJsonAdapter(Metadata)"

    override fun fromJson(reader: JsonReader): Metadata {
        var rule: Rules? = null
        var type: ResultType? = null
        var message: String? = null

        reader.beginObject()
        // A repeated key overwrites the earlier value, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> rule = rulesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "rule",
                    "rule",
                    reader,
                )

                1 -> type = resultTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "type",
                    "type",
                    reader,
                )

                2 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "message",
                    "message",
                    reader,
                )

                -1 -> {
                    // On no match, selectName returns -1 without consuming the name, so both the
                    // name and its value must be skipped to reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These checks run only after the whole object is read, so unknown keys and the order of
        // keys never affect which property is reported missing.
        return Metadata(
            rule = rule ?: throw Util.missingProperty("rule", "rule", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            message = message ?: throw Util.missingProperty("message", "message", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: Metadata?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all three keys in a fixed order, using the same names fromJson accepts.
        writer.beginObject()
        writer.name("rule")
        rulesAdapter.toJson(writer, value.rule)
        writer.name("type")
        resultTypeAdapter.toJson(writer, value.type)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.endObject()
    }
}
