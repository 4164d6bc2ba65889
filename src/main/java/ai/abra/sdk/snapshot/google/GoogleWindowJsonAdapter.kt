/*
 * Converts GoogleWindow objects to and from JSON objects with Moshi, reading and writing eleven
 * named properties through per-type adapters shared across those properties. fromJson matches each
 * key against a fixed option list and stores each value in a local. It then builds the window with
 * the ordinary constructor, or, when "kind" was absent, with a default-argument constructor found
 * by reflection and cached in constructorRef. toJson writes every property in one fixed order. The
 * WindowHierarchyElement and GoogleElement constructor parameters are never read or written, so a
 * decoded window always gets their default values.
 */
package ai.abra.sdk.snapshot.google

import ai.abra.sdk.snapshot.abra.enums.WindowType
import ai.abra.sdk.snapshot.abra.types.Bounds
import com.google.android.apps.common.testing.accessibility.framework.uielement.WindowHierarchyElement
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GoogleWindowJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GoogleWindow>() {

    /**
     * The order of these names must match fromJson's branches. selectName returns the index of the
     * matched name, so 0 is "kind" and 10 is "isFocused". If a name is added or moved, the when
     * branches must be changed to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "kind",
        "id",
        "displayId",
        "type",
        "childCount",
        "bounds",
        "region",
        "isActive",
        "layer",
        "isAccessibilityFocused",
        "isFocused",
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "kind")

    /**
     * Primitive Int adapter shared by id and childCount, both of which must be non-null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "id",
    )

    /**
     * Boxed Int adapter, so a JSON null decodes to null; it is shared by displayId and layer.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "displayId",
    )

    private val windowTypeAdapter: JsonAdapter<WindowType> =
        moshi.adapter(WindowType::class.java, emptySet(), "type")

    private val boundsAdapter: JsonAdapter<Bounds> =
        moshi.adapter(Bounds::class.java, emptySet(), "bounds")

    /**
     * Boxed Boolean adapter shared by isActive, isAccessibilityFocused and isFocused, so each
     * accepts null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "isActive",
    )

    @Volatile
    private var constructorRef: Constructor<GoogleWindow>? = null

    override fun toString(): String =
        buildString(34) {
            append("GeneratedJsonAdapter(").append("GoogleWindow").append(')')
        }

    override fun fromJson(reader: JsonReader): GoogleWindow {
        var kind: String? = null
        var id: Int? = null
        var displayId: Int? = null
        var type: WindowType? = null
        var childCount: Int? = null
        var bounds: Bounds? = null
        var region: Bounds? = null
        var isActive: Boolean? = null
        var layer: Int? = null
        var isAccessibilityFocused: Boolean? = null
        var isFocused: Boolean? = null
        // Bitmask of constructor parameters that fall back to their defaults. All bits start set
        // (-1), and reading "kind" clears bit 0, leaving -2, which equals 1.inv().
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed, name and value, and ignored so the loop can go
                    // on. A repeated known key simply overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null for a required property fails here at once, while an
                    // absent one fails only after the object is closed.
                    kind = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "kind",
                        "kind",
                        reader,
                    )
                    mask0 = mask0 and 1.inv()
                }

                1 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id",
                    "id",
                    reader,
                )

                // Optional properties treat JSON null and absence alike, both leaving null.
                2 -> displayId = nullableIntAdapter.fromJson(reader)

                3 -> type = windowTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "type",
                    "type",
                    reader,
                )

                4 -> childCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "childCount",
                    "childCount",
                    reader,
                )

                5 -> bounds = boundsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "bounds",
                    "bounds",
                    reader,
                )

                6 -> region = boundsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "region",
                    "region",
                    reader,
                )

                7 -> isActive = nullableBooleanAdapter.fromJson(reader)
                8 -> layer = nullableIntAdapter.fromJson(reader)
                9 -> isAccessibilityFocused = nullableBooleanAdapter.fromJson(reader)
                10 -> isFocused = nullableBooleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // "kind" was present, so the regular constructor can be used
        if (mask0 == 1.inv()) {
            // The cast to String holds because bit 0 is cleared only after a non-null read. Each
            // required property still missing throws missingProperty naming it.
            return GoogleWindow(
                kind = kind as String,
                id = id ?: throw Util.missingProperty("id", "id", reader),
                displayId = displayId,
                type = type ?: throw Util.missingProperty("type", "type", reader),
                childCount = childCount ?: throw Util.missingProperty(
                    "childCount",
                    "childCount",
                    reader,
                ),
                bounds = bounds ?: throw Util.missingProperty("bounds", "bounds", reader),
                region = region ?: throw Util.missingProperty("region", "region", reader),
                isActive = isActive,
                layer = layer,
                isAccessibilityFocused = isAccessibilityFocused,
                isFocused = isFocused,
            )
        } else {
            // The parameter list mirrors GoogleWindow's constructor, followed by the mask Int and
            // Moshi's default-constructor marker. Any change to the constructor's parameters must
            // be copied here in the same order, or getDeclaredConstructor throws
            // NoSuchMethodException.
            @Suppress("UNCHECKED_CAST") val localConstructor = constructorRef ?: GoogleWindow::class.java.getDeclaredConstructor(
                String::class.java,
                WindowHierarchyElement::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaObjectType,
                WindowType::class.java,
                GoogleElement::class.java,
                Int::class.javaPrimitiveType,
                Bounds::class.java,
                Bounds::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
            // Reached only while mask0 is still -1, so every defaultable parameter takes its
            // default, including kind and the two element parameters passed as null. Required
            // properties are still checked before the call.
            return localConstructor.newInstance(
                kind,
                null,
                id ?: throw Util.missingProperty("id", "id", reader),
                displayId,
                type ?: throw Util.missingProperty("type", "type", reader),
                null,
                childCount ?: throw Util.missingProperty("childCount", "childCount", reader),
                bounds ?: throw Util.missingProperty("bounds", "bounds", reader),
                region ?: throw Util.missingProperty("region", "region", reader),
                isActive,
                layer,
                isAccessibilityFocused,
                isFocused,
                mask0,
                null,
            )
        }
    }

    /**
     * Requires a non-null value; nullable values must go through nullSafe, as the exception
     * message says.
     */
    override fun toJson(writer: JsonWriter, value_: GoogleWindow?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        // Keys are always written in the same order as the options list, and the two element
        // parameters are left out.
        writer.beginObject()
        writer.name("kind")
        stringAdapter.toJson(writer, value_.kind)
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("displayId")
        nullableIntAdapter.toJson(writer, value_.displayId)
        writer.name("type")
        windowTypeAdapter.toJson(writer, value_.type)
        writer.name("childCount")
        intAdapter.toJson(writer, value_.childCount)
        writer.name("bounds")
        boundsAdapter.toJson(writer, value_.bounds)
        writer.name("region")
        boundsAdapter.toJson(writer, value_.region)
        writer.name("isActive")
        nullableBooleanAdapter.toJson(writer, value_.isActive)
        writer.name("layer")
        nullableIntAdapter.toJson(writer, value_.layer)
        writer.name("isAccessibilityFocused")
        nullableBooleanAdapter.toJson(writer, value_.isAccessibilityFocused)
        writer.name("isFocused")
        nullableBooleanAdapter.toJson(writer, value_.isFocused)
        writer.endObject()
    }
}
