/*
 * Converts Locales to and from a JSON object with Moshi, handing each value to a String or
 * List<String> adapter built once from the given Moshi. Reading walks the object a single time and
 * matches keys against a prepared options table. For each key it keeps the last value seen, and it
 * skips unknown keys together with their values. Only defaultLocale is required. Writing always
 * emits all five keys in the same fixed order.
 */
package ai.abra.sdk.snapshot.base

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Type

/**
 * Custom adapter which knows how to serialize and deserialize [Locales].
 */
class LocalesJsonAdapter(moshi: Moshi) : JsonAdapter<Locales>() {

    /**
     * The position of each key here is the index that selectName returns in fromJson, so the
     * branches of the when depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "defaultLocale",
        "configuredLocales",
        "supportedLocales",
        "activeLocale",
        "stringsLocale",
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "defaultLocale")

    /**
     * One adapter for a java.util.List of String, shared by configuredLocales and
     * supportedLocales.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                String::class.java,
            ), emptySet(), "configuredLocales"
        )

    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "activeLocale")

    override fun toString(): String = "GeneratedJsonAdapter(Locales)"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Locales {
        // Every field starts as null, so a key absent from the JSON stays null, and the optional
        // ones pass to Locales unchanged.
        var defaultLocale: String? = null
        var configuredLocales: List<String>? = null
        var supportedLocales: List<String>? = null
        var activeLocale: String? = null
        var stringsLocale: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Any key not in options, for example "region", is dropped with its value,
                    // which leaves the reader on the next name.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null here fails at once, while a missing key is caught
                    // after the loop instead.
                    defaultLocale = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("defaultLocale", "defaultLocale", reader)
                }

                1 -> {
                    configuredLocales = nullableListOfStringAdapter.fromJson(reader)
                }

                2 -> {
                    supportedLocales = nullableListOfStringAdapter.fromJson(reader)
                }

                3 -> {
                    activeLocale = nullableStringAdapter.fromJson(reader)
                }

                4 -> {
                    stringsLocale = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()

        // A defaultLocale that is still null here means the key never appeared, so it is reported
        // as a missing property rather than an unexpected null.
        @Suppress("UNCHECKED_CAST")
        return Locales(
            defaultLocale = defaultLocale ?: throw Util.missingProperty(
                "defaultLocale",
                "defaultLocale",
                reader
            ),
            configuredLocales = configuredLocales,
            supportedLocales = supportedLocales,
            activeLocale = activeLocale,
            stringsLocale = stringsLocale,
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: Locales?) {
        // A null value is rejected rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("defaultLocale")
        stringAdapter.toJson(writer, value_.defaultLocale)
        writer.name("configuredLocales")
        nullableListOfStringAdapter.toJson(writer, value_.configuredLocales)
        writer.name("supportedLocales")
        nullableListOfStringAdapter.toJson(writer, value_.supportedLocales)
        writer.name("activeLocale")
        nullableStringAdapter.toJson(writer, value_.activeLocale)
        writer.name("stringsLocale")
        nullableStringAdapter.toJson(writer, value_.stringsLocale)
        writer.endObject()
    }
}
