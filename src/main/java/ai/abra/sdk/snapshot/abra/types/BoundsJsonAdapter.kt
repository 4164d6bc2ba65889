/*
 * Converts Bounds values to and from a JSON object with the four integer members x, y, width and
 * height. fromJson reads members in any order into nullable locals through one shared Int adapter,
 * skips unknown names, and builds Bounds only once all four are present. toJson always writes the
 * four members in the same fixed order. A JSON null for any member, or a missing member, ends
 * reading with an exception rather than falling back to a default.
 */
package ai.abra.sdk.snapshot.abra.types

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [Bounds]
 */
class BoundsJsonAdapter(moshi: Moshi) : JsonAdapter<Bounds>() {
    /**
     * Indices 0 to 3 of these names match the when branches in fromJson, so reordering this list
     * would store values in the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("x", "y", "width", "height")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "x"
    )

    override fun toString(): String {
        // Capacity 28 is the exact output length: 21 characters for "GeneratedJsonAdapter(", 6 for
        // "Bounds" and 1 for ")".
        val builder = StringBuilder(28)
        builder.append("GeneratedJsonAdapter(").append("Bounds").append(')')
        return builder.toString()
    }

    override fun fromJson(reader: JsonReader): Bounds {
        // Each local stays null until its member is read, so a null after the loop means that
        // member was absent.
        var xInt: Int? = null
        var yInt: Int? = null
        var widthInt: Int? = null
        var heightInt: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated member overwrites the earlier value, so the last occurrence wins.
                0 -> xInt = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "x",
                    "x",
                    reader
                )

                1 -> yInt = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "y",
                    "y",
                    reader
                )

                2 -> widthInt = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "width",
                    "width",
                    reader
                )

                3 -> heightInt = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "height", "height", reader
                )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be consumed too, or the next selectName would start on a
                    // value instead of a name.
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // Each missing member throws, naming that member; for example {"x":1,"y":2,"width":3}
        // fails on height.
        return Bounds(
            x = xInt ?: throw Util.missingProperty("x", "x", reader),
            y = yInt ?: throw Util.missingProperty("y", "y", reader),
            width = widthInt ?: throw Util.missingProperty("width", "width", reader),
            height = heightInt ?: throw Util.missingProperty("height", "height", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Bounds?) {
        if (value_ == null) {
            // A null Bounds cannot be written directly; as the message says, callers wrap this
            // adapter with nullSafe() for nullable values.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("x")
        intAdapter.toJson(writer, value_.x)
        writer.name("y")
        intAdapter.toJson(writer, value_.y)
        writer.name("width")
        intAdapter.toJson(writer, value_.width)
        writer.name("height")
        intAdapter.toJson(writer, value_.height)
        writer.endObject()
    }
}
