/*
 * Converts AbraWindow objects to and from JSON objects with thirteen named fields, using Moshi
 * adapters for each field type. Reading collects each recognized field into a local, tracks
 * whether "kind" was seen in a bitmask, and afterwards either calls the constructor directly or
 * uses a cached reflective constructor that lets "kind" take its default. Writing emits the same
 * thirteen fields in a fixed order. The constructor's AccessibilityWindowInfo and AbraElement
 * parameters never appear in JSON, so they always take their defaults on read.
 */
package ai.abra.sdk.snapshot.abra

import ai.abra.sdk.snapshot.abra.enums.WindowType
import ai.abra.sdk.snapshot.abra.types.Bounds
import ai.abra.sdk.snapshot.abra.types.Sequence
import android.view.accessibility.AccessibilityWindowInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [AbraWindow].
 */
@Suppress(
    "ArrayInDataClass",
    "RedundantExplicitType",
    "LocalVariableName",
    "RedundantVisibilityModifier"
)
/**
 * Field adapters are fetched from the given Moshi once, at construction, and reused for every read
 * and write.
 */
public class AbraWindowJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AbraWindow>() {
    /**
     * The order of these names fixes the index that selectName returns, so the branches in
     * fromJson must follow the same order.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private val options: JsonReader.Options = JsonReader.Options.of("kind", "id", "displayId",
            "type", "childCount", "bounds", "region", "isActive", "layer",
            "isAccessibilityFocused", "isFocused", "title", "isInPictureInPictureMode")

    /**
     * The third argument only labels the field in Moshi error messages. One adapter per value type
     * serves every field of that type, for example intAdapter for id, displayId, childCount and
     * layer.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "kind")

    @OptIn(ExperimentalStdlibApi::class)
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
            emptySet(), "id")

    @OptIn(ExperimentalStdlibApi::class)
    private val windowTypeAdapter: JsonAdapter<WindowType> = moshi.adapter<WindowType>(WindowType::class.java,
            emptySet(), "type")

    @OptIn(ExperimentalStdlibApi::class)
    private val boundsAdapter: JsonAdapter<Bounds> = moshi.adapter<Bounds>(Bounds::class.java,
            emptySet(), "bounds")

    /**
     * Shared by isActive, isAccessibilityFocused, isFocused and isInPictureInPictureMode.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType,
            emptySet(), "isActive")

    /**
     * Used only for title, the one field whose null is accepted on read.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private val nullableSequenceAdapter: JsonAdapter<Sequence?> = moshi.adapter<Sequence?>(Sequence::class.java,
            emptySet(), "title")

    /**
     * Holds the reflective defaults constructor after its first lookup. If two threads race on the
     * first fallback read, each may look it up, and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<AbraWindow>? = null

    public override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("AbraWindow").append(')')
    }

    /**
     * Fields may arrive in any order. A name that appears twice keeps its last value, and any
     * required field still unset after the object ends raises a missing-property error.
     */
    public override fun fromJson(reader: JsonReader): AbraWindow {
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
        var title: Sequence? = null
        var isInPictureInPictureMode: Boolean? = null
        // Bit n set means constructor parameter n should use its default. Starting at -1
        // (0xffffffff) marks every parameter as defaulted until proven present.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns an index into options, or -1 when the name is not one of the
            // thirteen.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value is skipped as well, so the reader stays positioned on the next
                    // name.
                    reader.skipValue()
                }
                // An explicit JSON null for a non-null field fails immediately here, rather than
                // later as a missing property.
                0 -> {
                    kind = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kind",
                            "kind", reader)
                    // Clears bit 0, the first constructor parameter (kind). For example, -1 and
                    // 0xfffffffe gives 0xfffffffe, or -2.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                2 -> displayId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayId",
                        "displayId", reader)
                3 -> type = windowTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                4 -> childCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("childCount",
                        "childCount", reader)
                5 -> bounds = boundsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bounds",
                        "bounds", reader)
                6 -> region = boundsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("region",
                        "region", reader)
                7 -> isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
                        "isActive", reader)
                8 -> layer = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("layer",
                        "layer", reader)
                9 -> isAccessibilityFocused = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAccessibilityFocused",
                        "isAccessibilityFocused", reader)
                10 -> isFocused = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFocused",
                        "isFocused", reader)
                // No null check, so both a JSON null and an absent title leave title null.
                11 -> title = nullableSequenceAdapter.fromJson(reader)
                12 -> isInPictureInPictureMode = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isInPictureInPictureMode",
                        "isInPictureInPictureMode", reader)
            }
        }
        // Closes the object before any missing-property checks, so those errors report the
        // reader's position after the object.
        reader.endObject()
        // A mask of -2 means kind was read. The cast to String cannot fail then, because kind is
        // only assigned from a non-null result. Omitting the window-info and element arguments
        // lets Kotlin apply their defaults.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return AbraWindow(
                kind = kind as String,
                id = id ?: throw Util.missingProperty("id", "id", reader),
                displayId = displayId ?: throw Util.missingProperty("displayId", "displayId",
                        reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                childCount = childCount ?: throw Util.missingProperty("childCount", "childCount",
                        reader),
                bounds = bounds ?: throw Util.missingProperty("bounds", "bounds", reader),
                region = region ?: throw Util.missingProperty("region", "region", reader),
                isActive = isActive ?: throw Util.missingProperty("isActive", "isActive", reader),
                layer = layer ?: throw Util.missingProperty("layer", "layer", reader),
                isAccessibilityFocused = isAccessibilityFocused ?: throw
                        Util.missingProperty("isAccessibilityFocused", "isAccessibilityFocused",
                        reader),
                isFocused = isFocused ?: throw Util.missingProperty("isFocused", "isFocused",
                        reader),
                title = title,
                isInPictureInPictureMode = isInPictureInPictureMode ?: throw
                        Util.missingProperty("isInPictureInPictureMode", "isInPictureInPictureMode",
                        reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            var localConstructor: Constructor<AbraWindow>? = this.constructorRef
            // The lookup happens only on the first read that lacks kind; later reads reuse
            // constructorRef.
            if (localConstructor == null) {
                // The parameter list mirrors AbraWindow's primary constructor: sixteen parameters,
                // followed by an Int mask and the marker type. The positions must match exactly,
                // or getDeclaredConstructor throws NoSuchMethodException.
                localConstructor = AbraWindow::class.java.getDeclaredConstructor(String::class.java,
                        AccessibilityWindowInfo::class.java, Integer.TYPE, Integer.TYPE,
                        WindowType::class.java, AbraElement::class.java, Integer.TYPE,
                        Bounds::class.java, Bounds::class.java, Boolean::class.javaPrimitiveType,
                        Integer.TYPE, Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, Sequence::class.java,
                        Boolean::class.javaPrimitiveType, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .apply { this@AbraWindowJsonAdapter.constructorRef = this }
            }
            // The nulls for kind, the window info and the element are placeholders. Their mask
            // bits (0, 1 and 5) are still set in -1, so the constructor substitutes their
            // defaults. The final null fills the marker slot.
            return localConstructor.newInstance(
                kind,
                null,
                id ?: throw Util.missingProperty("id", "id", reader),
                displayId ?: throw Util.missingProperty("displayId", "displayId", reader),
                type ?: throw Util.missingProperty("type", "type", reader),
                null,
                childCount ?: throw Util.missingProperty("childCount", "childCount", reader),
                bounds ?: throw Util.missingProperty("bounds", "bounds", reader),
                region ?: throw Util.missingProperty("region", "region", reader),
                isActive ?: throw Util.missingProperty("isActive", "isActive", reader),
                layer ?: throw Util.missingProperty("layer", "layer", reader),
                isAccessibilityFocused ?: throw
                        Util.missingProperty("isAccessibilityFocused", "isAccessibilityFocused",
                        reader),
                isFocused ?: throw Util.missingProperty("isFocused", "isFocused", reader),
                title,
                isInPictureInPictureMode ?: throw Util.missingProperty("isInPictureInPictureMode",
                        "isInPictureInPictureMode", reader),
                mask0,
                null
            )
        }
    }

    /**
     * Only the thirteen JSON fields are written, so a write followed by a read restores the
     * window-info and element properties to their defaults.
     */
    public override fun toJson(writer: JsonWriter, value_: AbraWindow?) {
        // A null value is rejected here instead of being written as JSON null. Callers that need
        // null output must wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Field names are written as literals in the same order as options.
        writer.beginObject()
        writer.name("kind")
        stringAdapter.toJson(writer, value_.kind)
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("displayId")
        intAdapter.toJson(writer, value_.displayId)
        writer.name("type")
        windowTypeAdapter.toJson(writer, value_.type)
        writer.name("childCount")
        intAdapter.toJson(writer, value_.childCount)
        writer.name("bounds")
        boundsAdapter.toJson(writer, value_.bounds)
        writer.name("region")
        boundsAdapter.toJson(writer, value_.region)
        writer.name("isActive")
        booleanAdapter.toJson(writer, value_.isActive)
        writer.name("layer")
        intAdapter.toJson(writer, value_.layer)
        writer.name("isAccessibilityFocused")
        booleanAdapter.toJson(writer, value_.isAccessibilityFocused)
        writer.name("isFocused")
        booleanAdapter.toJson(writer, value_.isFocused)
        // A null title goes through the nullable adapter, so whether it is written as null or
        // dropped depends on the writer's serializeNulls setting.
        writer.name("title")
        nullableSequenceAdapter.toJson(writer, value_.title)
        writer.name("isInPictureInPictureMode")
        booleanAdapter.toJson(writer, value_.isInPictureInPictureMode)
        writer.endObject()
    }
}
