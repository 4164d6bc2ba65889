/*
 * Converts Screenshot to and from a JSON object holding only name and extension, so the Bitmap
 * constructor parameter is never read or written. fromJson uses a bit mask to track whether
 * extension appeared. If it did, the primary constructor is called directly. Otherwise a reflected
 * default-argument constructor, looked up once and cached, lets Kotlin fill in the declared
 * defaults.
 */
package ai.abra.sdk.snapshot.base

import android.graphics.Bitmap
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

/**
 * Custom adapter which knows how to serialize and deserialize [Screenshot].
 */
class ScreenshotJsonAdapter(moshi: Moshi) : JsonAdapter<Screenshot>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "extension",
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Cached across calls; if two threads race, they only repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Screenshot>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Screenshot)"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Screenshot {
        var name: String? = null
        var extension: String? = null

        // All bits set means every parameter takes its default, and clearing a bit marks that
        // argument as supplied.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    name = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
                }

                1 -> {
                    extension = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("extension", "extension", reader)
                    // Bit 2 stands for the third parameter, extension, which comes after the
                    // Bitmap and name. For example, -1 and not 0x4 gives 0xFFFFFFFB, which is -5.
                    mask0 = mask0 and 0x00000004.inv()
                }
            }
        }
        reader.endObject()
        // Only the extension bit is cleared, so every value except the Bitmap is known and the
        // plain constructor applies.
        if (mask0 == -5) {
            return Screenshot(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                extension = extension as String
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            var constructorRef = this.constructorRef
            if (constructorRef == null) {
                constructorRef = Screenshot::class.java.getDeclaredConstructor(
                    Bitmap::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = constructorRef
            }
            // The null Bitmap and the null extension are replaced by their defaults because their
            // bits stay set. The final null fills the marker slot.
            return constructorRef.newInstance(
                null,
                name ?: throw Util.missingProperty("name", "name", reader),
                extension,
                mask0,
                null
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: Screenshot?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("extension")
        stringAdapter.toJson(writer, value_.extension)
        writer.endObject()
    }
}
