/*
 * Converts RangeInfo values to and from a JSON object with the members type, min, max and current.
 * Reading collects each member into a nullable local, using the Moshi adapter for RangeInfo.Type
 * for type and one shared Float adapter for the three numbers. Unknown names are skipped.
 * Construction happens only after the object closes and all four members are known. Writing emits
 * the members in fixed order. Nulls and absent members both raise exceptions. No ordering among
 * min, max and current is checked in either direction.
 */
package ai.abra.sdk.snapshot.abra.types

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [RangeInfo].
 */
class RangeInfoJsonAdapter(moshi: Moshi) : JsonAdapter<RangeInfo>() {
    /**
     * The position of each name is the index selectName returns, and fromJson maps index 0 to
     * type, 1 to min, 2 to max and 3 to current.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type", "min", "max", "current"
    )
    private val typeAdapter: JsonAdapter<RangeInfo.Type> =
        moshi.adapter(RangeInfo.Type::class.java, emptySet(), "type")
    /**
     * One Float adapter serves min, max and current alike. The "min" argument is only the name
     * passed along with the lookup.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(
        Float::class.javaPrimitiveType!!,
        emptySet(),
        "min"
    )

    override fun toString(): String {
        // Capacity 31 equals the output length: 21 characters for "GeneratedJsonAdapter(", 9 for
        // "RangeInfo" and 1 for ")".
        val builder = StringBuilder(31)
        builder.append("GeneratedJsonAdapter(").append("RangeInfo").append(')')
        return builder.toString()
    }

    override fun fromJson(reader: JsonReader): RangeInfo {
        var type: RangeInfo.Type? = null
        var minFloat: Float? = null
        var maxFloat: Float? = null
        var currentFloat: Float? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws unexpectedNull instead of leaving type unset. This keeps
                // a null value distinct from an absent member, which is reported later as
                // missingProperty.
                0 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "type",
                    "type",
                    reader
                )

                1 -> minFloat = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "min",
                    "min",
                    reader
                )

                2 -> maxFloat = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "max",
                    "max",
                    reader
                )

                3 -> currentFloat = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "current", "current", reader
                )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping only the name would leave its value in the stream and break the
                    // next selectName call.
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // For example, an object with type, min and max but no current fails here with
        // missingProperty naming current.
        return RangeInfo(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            min = minFloat ?: throw Util.missingProperty("min", "min", reader),
            max = maxFloat ?: throw Util.missingProperty("max", "max", reader),
            current = currentFloat ?: throw Util.missingProperty("current", "current", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RangeInfo?) {
        if (value_ == null) {
            // Nullable RangeInfo values need nullSafe(); otherwise null input is rejected here
            // before anything is written.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("min")
        floatAdapter.toJson(writer, value_.min)
        writer.name("max")
        floatAdapter.toJson(writer, value_.max)
        writer.name("current")
        floatAdapter.toJson(writer, value_.current)
        writer.endObject()
    }
}
