/*
 * Converts an Android Bundle to and from a flat JSON object with Moshi. toJson writes each key
 * with its value when that value is a string, number, boolean, or an ArrayList or object array of
 * such scalars; any other value is written as JSON null. fromJson rebuilds a Bundle from the
 * object, choosing Int, Long or Double for each number, and stores arrays as a serializable
 * ArrayList, while JSON nulls, objects and nested containers are dropped. The two directions are
 * not exact inverses: a Float comes back as a Double, and an object array comes back as an
 * ArrayList.
 */
package ai.abra.sdk.moshi

import android.os.Bundle
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class BundleAdapter : JsonAdapter<Bundle>() {
    @ToJson
    override fun toJson(writer: JsonWriter, bundle: Bundle?) {
        // A null bundle becomes a JSON null rather than an empty object.
        if (bundle == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        for (key in bundle.keySet()) {
            writer.name(key)
            // The key is named before its value is chosen, so every branch, including the null
            // fallback, must write exactly one value, or the writer would be left with a name that
            // has no value.
            when (val value = bundle[key]) {
                is String -> writer.value(value)
                is Int -> writer.value(value)
                is Long -> writer.value(value)
                is Double -> writer.value(value)
                is Float -> writer.value(value.toDouble())
                is Boolean -> writer.value(value)
                is ArrayList<*>, is Array<*> -> {
                    // Elements that are not scalars, such as nested lists or bundles, are written
                    // as null, so the array keeps its length.
                    writer.beginArray()
                    // Arrays are not Iterable, so wrap them before iterating
                    val items = if (value is Array<*>) value.asList() else value as Iterable<*>
                    items.forEach { item ->
                        when (item) {
                            is String -> writer.value(item)
                            is Int -> writer.value(item)
                            is Long -> writer.value(item)
                            is Double -> writer.value(item)
                            is Float -> writer.value(item)
                            is Boolean -> writer.value(item)
                            else -> writer.nullValue()
                        }
                    }
                    writer.endArray()
                }
                else -> writer.nullValue()
            }
        }
        writer.endObject()
    }

    @FromJson
    override fun fromJson(reader: JsonReader): Bundle {
        val bundle = Bundle()
        reader.beginObject()
        while (reader.hasNext()) {
            val key = reader.nextName()
            // peek chooses the branch without consuming anything, and each branch must consume
            // exactly one value so that the next nextName call finds a name.
            when (reader.peek()) {
                JsonReader.Token.STRING -> bundle.putString(key, reader.nextString())
                JsonReader.Token.NUMBER -> {
                    // Numbers with a decimal point are stored as double, the rest as int
                    val numberString = reader.nextString()
                    // Example: "3" is stored as Int 3, "3000000000" as Long and "3.0" as Double 3.0.
                    // A number without a dot that toLong cannot parse, such as "1e3", throws
                    // NumberFormatException.
                    if (numberString.contains('.')) {
                        bundle.putDouble(key, numberString.toDouble())
                    } else {
                        // toIntOrNull returns null on overflow, which falls through to toLong;
                        // "-7" becomes Int -7, while "3000000000" exceeds Int and becomes Long.
                        numberString.toIntOrNull()?.let { bundle.putInt(key, it) }
                            ?: bundle.putLong(key, numberString.toLong())
                    }
                }
                JsonReader.Token.BOOLEAN -> bundle.putBoolean(key, reader.nextBoolean())
                // The null is consumed but nothing is stored, so the key is absent from the bundle
                // rather than mapped to null.
                JsonReader.Token.NULL -> reader.nextNull<Unit>()
                JsonReader.Token.BEGIN_ARRAY -> {
                    // Handle JSON array
                    val list = ArrayList<Any?>()
                    reader.beginArray()
                    while (reader.hasNext()) {
                        when (reader.peek()) {
                            JsonReader.Token.STRING -> list.add(reader.nextString())
                            // For JSON number, decide how to parse based on format
                            JsonReader.Token.NUMBER -> {
                                // Reading as a double and then testing for a whole value means 4
                                // and 4.0 both become Int 4, 2.5 stays a Double, and 5e9 becomes
                                // Long 5000000000.
                                val num = reader.nextDouble() // JSON numbers are double by default
                                list.add(
                                    if (num % 1.0 == 0.0 && num >= Int.MIN_VALUE && num <= Int.MAX_VALUE) num.toInt()
                                    else if (num % 1.0 == 0.0 && num >= Long.MIN_VALUE && num <= Long.MAX_VALUE) num.toLong()
                                    else num
                                )
                            }
                            JsonReader.Token.BOOLEAN -> list.add(reader.nextBoolean())
                            // Unlike top-level nulls, nulls inside an array are kept as elements,
                            // so the other elements keep their positions.
                            JsonReader.Token.NULL -> list.add(reader.nextNull<Any>())
                            else -> reader.skipValue() // Skip nested arrays and objects
                        }
                    }
                    reader.endArray()

                    // When read back from the bundle, this is an ArrayList that can mix Int, Long,
                    // Double, String, Boolean and null.
                    bundle.putSerializable(key, list)
                }
                else -> reader.skipValue() // Catch remaining other situations like objects, etc.
            }
        }
        reader.endObject()
        return bundle
    }
}
