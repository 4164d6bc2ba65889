/*
 * Converts SemanticElement values to and from JSON objects with Moshi, using one JSON name per
 * property. fromJson reads fields in any order into local nullable holders. It matches names
 * through a precomputed options table and hands each value to a per-type adapter, fetched once
 * from the Moshi instance when this adapter is built. When the object closes, it throws for any
 * missing required field and then builds the element in one of two ways: with the primary
 * constructor when hash was read, or through a reflectively found defaults constructor cached in
 * constructorRef. toJson writes every property back in one fixed order.
 */
package ai.abra.sdk.snapshot.base

import ai.abra.sdk.snapshot.abra.enums.TextSize
import ai.abra.sdk.snapshot.abra.types.Bounds
import ai.abra.sdk.snapshot.abra.types.Sequence
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Keeps no per-call state apart from the cached constructor. The Moshi instance is used only to
 * look up the field adapters, once, while the instance is initialised.
 */
class SemanticElementJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SemanticElement>() {
    /**
     * A name's position in this list is the case number it gets in fromJson's when, so "window"
     * maps to 0 and "hash" to 29. Inserting or reordering a name shifts every later case, so the
     * list and the when branches must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("window", "windowId", "bounds", "depth",
            "packageName", "className", "resourceName", "uniqueId", "childCount", "contentDescription", "hintText",
            "roleDescription", "stateDescription", "drawingOrder", "text", "textCharacterLocations", "isFocusable",
            "isChecked", "isClickable", "isEditable", "isEnabled", "isImportantForAccessibility", "isLongClickable",
            "isScreenReaderFocusable", "isScrollable", "isVisibleToUser", "textSizeInPx", "textSizeUnit", "children",
            "hash")

    /**
     * The result is stored without a null check, so a JSON null here leaves window as null rather
     * than failing.
     */
    private val nullableSemanticWindowAdapter: JsonAdapter<SemanticWindow?> =
        moshi.adapter(SemanticWindow::class.java, emptySet(),
        "window")

    /**
     * Shared by windowId, depth, childCount, drawingOrder and hash. Each caller turns a null
     * result into an error, so all of these fields must be numbers in the JSON.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "windowId")

    /**
     * Only used for bounds, which fromJson treats as required and non-null.
     */
    private val boundsAdapter: JsonAdapter<Bounds> = moshi.adapter(Bounds::class.java,
        emptySet(), "bounds")

    /**
     * Shared by packageName, className and uniqueId. All three throw on a null result.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "packageName")

    /**
     * Only resourceName uses this adapter, and its null result is kept as is.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(),
        "resourceName")

    /**
     * Shared by contentDescription, hintText, roleDescription, stateDescription and text. None of
     * these is null-checked, so each may end up null.
     */
    private val nullableSequenceAdapter: JsonAdapter<Sequence?> = moshi.adapter(Sequence::class.java,
            emptySet(), "contentDescription")

    /**
     * The parameterized List<Bounds> type makes Moshi decode each array element with its Bounds
     * adapter.
     */
    private val listOfBoundsAdapter: JsonAdapter<List<Bounds>> = moshi.adapter(Types.newParameterizedType(
            List::class.java, Bounds::class.java), emptySet(), "textCharacterLocations")

    /**
     * Shared by the ten is* flags, each of which is required and non-null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isFocusable")

    /**
     * javaObjectType requests the boxed Float, so a null can be read and written here, which the
     * primitive float type would not allow.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
            emptySet(), "textSizeInPx")

    private val nullableTextSizeAdapter: JsonAdapter<TextSize?> =
        moshi.adapter(TextSize::class.java, emptySet(),
        "textSizeUnit")

    /**
     * Nested children are decoded through Moshi's adapter for SemanticElement, so parsing recurses
     * down the element tree.
     */
    private val listOfSemanticElementAdapter: JsonAdapter<List<SemanticElement>> = moshi.adapter(
            Types.newParameterizedType(List::class.java, SemanticElement::class.java),
            emptySet(), "children")

    @Volatile
    private var constructorRef: Constructor<SemanticElement>? = null

    /**
     * The capacity of 37 equals the length of the text built,
     * "GeneratedJsonAdapter(SemanticElement)".
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("SemanticElement").append(')')
    }

    /**
     * Expects the reader to be positioned at a JSON object and consumes it entirely. It returns a
     * new element or throws when a required field is missing or null.
     */
    override fun fromJson(reader: JsonReader): SemanticElement {
        var window: SemanticWindow? = null
        var windowId: Int? = null
        var bounds: Bounds? = null
        var depth: Int? = null
        var packageName: String? = null
        var className: String? = null
        var resourceName: String? = null
        var uniqueId: String? = null
        var childCount: Int? = null
        var contentDescription: Sequence? = null
        var hintText: Sequence? = null
        var roleDescription: Sequence? = null
        var stateDescription: Sequence? = null
        var drawingOrder: Int? = null
        var text: Sequence? = null
        var textCharacterLocations: List<Bounds>? = null
        var isFocusable: Boolean? = null
        var isChecked: Boolean? = null
        var isClickable: Boolean? = null
        var isEditable: Boolean? = null
        var isEnabled: Boolean? = null
        var isImportantForAccessibility: Boolean? = null
        var isLongClickable: Boolean? = null
        var isScreenReaderFocusable: Boolean? = null
        var isScrollable: Boolean? = null
        var isVisibleToUser: Boolean? = null
        var textSizeInPx: Float? = null
        var textSizeUnit: TextSize? = null
        var children: List<SemanticElement>? = null
        // Starts at 0 only to fill the argument slot. When hash is absent, its bit stays set in
        // mask0, and the defaults constructor is told to use its own default value for that
        // argument.
        var hash: Int? = 0
        // All 32 bits start set. Reading hash clears bit 30, and the remaining pattern decides
        // which constructor is used.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matched index in options, or -1 for a name not in the table.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are dropped together with their whole value, so extra fields
                    // in the JSON are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated name simply overwrites the earlier value, so the last occurrence
                // wins.
                0 -> window = nullableSemanticWindowAdapter.fromJson(reader)
                // A JSON null for a required field fails here, at the point of reading, rather
                // than being reported later as missing.
                1 -> windowId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("windowId", "windowId",
                        reader)
                2 -> bounds = boundsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bounds", "bounds",
                    reader)
                3 -> depth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("depth", "depth", reader)
                4 -> packageName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packageName",
                        "packageName", reader)
                5 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className", "className",
                        reader)
                6 -> resourceName = nullableStringAdapter.fromJson(reader)
                7 -> uniqueId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uniqueId", "uniqueId",
                        reader)
                8 -> childCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("childCount", "childCount",
                        reader)
                // Absent and null both leave contentDescription as null, and the constructor
                // accepts either.
                9 -> contentDescription = nullableSequenceAdapter.fromJson(reader)
                10 -> hintText = nullableSequenceAdapter.fromJson(reader)
                11 -> roleDescription = nullableSequenceAdapter.fromJson(reader)
                12 -> stateDescription = nullableSequenceAdapter.fromJson(reader)
                13 -> drawingOrder = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("drawingOrder",
                        "drawingOrder", reader)
                14 -> text = nullableSequenceAdapter.fromJson(reader)
                15 -> textCharacterLocations = listOfBoundsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "textCharacterLocations", "textCharacterLocations", reader)
                16 -> isFocusable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFocusable",
                        "isFocusable", reader)
                17 -> isChecked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isChecked", "isChecked",
                        reader)
                18 -> isClickable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isClickable",
                        "isClickable", reader)
                19 -> isEditable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEditable",
                        "isEditable", reader)
                20 -> isEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEnabled", "isEnabled",
                        reader)
                21 -> isImportantForAccessibility =
                    booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isImportantForAccessibility",
                        "isImportantForAccessibility", reader)
                22 -> isLongClickable = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("isLongClickable", "isLongClickable", reader)
                23 -> isScreenReaderFocusable =
                    booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isScreenReaderFocusable",
                        "isScreenReaderFocusable", reader)
                24 -> isScrollable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isScrollable",
                        "isScrollable", reader)
                25 -> isVisibleToUser = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isVisibleToUser",
                        "isVisibleToUser", reader)
                // textSizeInPx and textSizeUnit are read independently, so JSON may carry one
                // without the other.
                26 -> textSizeInPx = nullableFloatAdapter.fromJson(reader)
                27 -> textSizeUnit = nullableTextSizeAdapter.fromJson(reader)
                // An empty array is accepted and gives an element with no children. Only a null
                // value throws.
                28 -> children = listOfSemanticElementAdapter.fromJson(reader) ?: throw Util.unexpectedNull("children",
                        "children", reader)
                29 -> {
                    // Reaching this branch is the only way bit 30 of mask0 gets cleared.
                    hash = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hash", "hash", reader)
                    // hash was present, so its default value is not needed
                    mask0 = mask0 and 0xbfffffff.toInt()
                }
            }
        }
        // Must run before any missingProperty check, so the whole object is consumed even when
        // construction then fails.
        reader.endObject()
        // Worked example: mask0 starts at 0xffffffff, and ANDing it with 0xbfffffff after hash is
        // read leaves exactly 0xbfffffff, which passes this check. If hash was never read, mask0
        // is still -1, and control takes the defaults constructor path instead.
        if (mask0 == 0xbfffffff.toInt()) {
            // Required fields are checked in constructor-argument order, so with several missing
            // fields the error names the first one in that order.
            return SemanticElement(
                window = window,
                windowId = windowId ?: throw Util.missingProperty("windowId", "windowId", reader),
                bounds = bounds ?: throw Util.missingProperty("bounds", "bounds", reader),
                depth = depth ?: throw Util.missingProperty("depth", "depth", reader),
                packageName = packageName ?: throw Util.missingProperty("packageName", "packageName", reader),
                className = className ?: throw Util.missingProperty("className", "className", reader),
                resourceName = resourceName,
                uniqueId = uniqueId ?: throw Util.missingProperty("uniqueId", "uniqueId", reader),
                childCount = childCount ?: throw Util.missingProperty("childCount", "childCount", reader),
                contentDescription = contentDescription,
                hintText = hintText,
                roleDescription = roleDescription,
                stateDescription = stateDescription,
                drawingOrder = drawingOrder ?: throw Util.missingProperty("drawingOrder", "drawingOrder", reader),
                text = text,
                textCharacterLocations = textCharacterLocations ?: throw Util.missingProperty("textCharacterLocations",
                    "textCharacterLocations", reader),
                isFocusable = isFocusable ?: throw Util.missingProperty("isFocusable", "isFocusable", reader),
                isChecked = isChecked ?: throw Util.missingProperty("isChecked", "isChecked", reader),
                isClickable = isClickable ?: throw Util.missingProperty("isClickable", "isClickable", reader),
                isEditable = isEditable ?: throw Util.missingProperty("isEditable", "isEditable", reader),
                isEnabled = isEnabled ?: throw Util.missingProperty("isEnabled", "isEnabled", reader),
                isImportantForAccessibility = isImportantForAccessibility ?:
                        throw Util.missingProperty("isImportantForAccessibility", "isImportantForAccessibility", reader),
                isLongClickable = isLongClickable ?:
                        throw Util.missingProperty("isLongClickable", "isLongClickable", reader),
                isScreenReaderFocusable = isScreenReaderFocusable ?:
                        throw Util.missingProperty("isScreenReaderFocusable", "isScreenReaderFocusable", reader),
                isScrollable = isScrollable ?: throw Util.missingProperty("isScrollable", "isScrollable", reader),
                isVisibleToUser = isVisibleToUser ?: throw Util.missingProperty("isVisibleToUser", "isVisibleToUser",
                    reader),
                textSizeInPx = textSizeInPx,
                textSizeUnit = textSizeUnit,
                children = children ?: throw Util.missingProperty("children", "children", reader),
                hash = hash
            )
        } else {
            // Defaults are still needed, so go through the synthetic defaults constructor
            val localConstructor: Constructor<SemanticElement> = this.constructorRef
                ?: SemanticElement::class.java.getDeclaredConstructor(
                    SemanticElement::class.java, SemanticWindow::class.java, Int::class.javaPrimitiveType,
                    Bounds::class.java, Int::class.javaPrimitiveType, String::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType, Sequence::class.java,
                    Sequence::class.java, Sequence::class.java, Sequence::class.java, Int::class.javaPrimitiveType,
                    Sequence::class.java, List::class.java, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Float::class.javaObjectType, TextSize::class.java,
                    List::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The leading null matches the first SemanticElement-typed parameter in the lookup.
            // mask0 goes in the int slot before the marker, and the trailing null fills the
            // DEFAULT_CONSTRUCTOR_MARKER slot. The passed hash value of 0 is replaced by the
            // default because its mask bit is still set.
            return localConstructor.newInstance(
                null,
                window,
                windowId ?: throw Util.missingProperty("windowId", "windowId", reader),
                bounds ?: throw Util.missingProperty("bounds", "bounds", reader),
                depth ?: throw Util.missingProperty("depth", "depth", reader),
                packageName ?: throw Util.missingProperty("packageName", "packageName", reader),
                className ?: throw Util.missingProperty("className", "className", reader),
                resourceName,
                uniqueId ?: throw Util.missingProperty("uniqueId", "uniqueId", reader),
                childCount ?: throw Util.missingProperty("childCount", "childCount", reader),
                contentDescription,
                hintText,
                roleDescription,
                stateDescription,
                drawingOrder ?: throw Util.missingProperty("drawingOrder", "drawingOrder", reader),
                text,
                textCharacterLocations ?: throw Util.missingProperty("textCharacterLocations",
                    "textCharacterLocations", reader),
                isFocusable ?: throw Util.missingProperty("isFocusable", "isFocusable", reader),
                isChecked ?: throw Util.missingProperty("isChecked", "isChecked", reader),
                isClickable ?: throw Util.missingProperty("isClickable", "isClickable", reader),
                isEditable ?: throw Util.missingProperty("isEditable", "isEditable", reader),
                isEnabled ?: throw Util.missingProperty("isEnabled", "isEnabled", reader),
                isImportantForAccessibility ?:
                        throw Util.missingProperty("isImportantForAccessibility", "isImportantForAccessibility", reader),
                isLongClickable ?: throw Util.missingProperty("isLongClickable", "isLongClickable", reader),
                isScreenReaderFocusable ?:
                        throw Util.missingProperty("isScreenReaderFocusable", "isScreenReaderFocusable", reader),
                isScrollable ?: throw Util.missingProperty("isScrollable", "isScrollable", reader),
                isVisibleToUser ?: throw Util.missingProperty("isVisibleToUser", "isVisibleToUser", reader),
                textSizeInPx,
                textSizeUnit,
                children ?: throw Util.missingProperty("children", "children", reader),
                hash,
                mask0,
                null
            )
        }
    }

    /**
     * Writes all thirty properties in the same order as the options table. Nullable properties are
     * passed to their adapters as they are, and the writer's own null-serialising setting decides
     * how they appear.
     */
    override fun toJson(writer: JsonWriter, value_: SemanticElement?) {
        // Only the value itself is rejected. Wrapping the adapter with nullSafe() makes a null
        // value be written as JSON null instead of failing here.
        if (value_ === null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("window")
        nullableSemanticWindowAdapter.toJson(writer, value_.window)
        writer.name("windowId")
        intAdapter.toJson(writer, value_.windowId)
        writer.name("bounds")
        boundsAdapter.toJson(writer, value_.bounds)
        writer.name("depth")
        intAdapter.toJson(writer, value_.depth)
        writer.name("packageName")
        stringAdapter.toJson(writer, value_.packageName)
        writer.name("className")
        stringAdapter.toJson(writer, value_.className)
        writer.name("resourceName")
        nullableStringAdapter.toJson(writer, value_.resourceName)
        writer.name("uniqueId")
        stringAdapter.toJson(writer, value_.uniqueId)
        writer.name("childCount")
        intAdapter.toJson(writer, value_.childCount)
        writer.name("contentDescription")
        nullableSequenceAdapter.toJson(writer, value_.contentDescription)
        writer.name("hintText")
        nullableSequenceAdapter.toJson(writer, value_.hintText)
        writer.name("roleDescription")
        nullableSequenceAdapter.toJson(writer, value_.roleDescription)
        writer.name("stateDescription")
        nullableSequenceAdapter.toJson(writer, value_.stateDescription)
        writer.name("drawingOrder")
        intAdapter.toJson(writer, value_.drawingOrder)
        writer.name("text")
        nullableSequenceAdapter.toJson(writer, value_.text)
        writer.name("textCharacterLocations")
        // An empty list is written as an empty array, which fromJson accepts back without error.
        listOfBoundsAdapter.toJson(writer, value_.textCharacterLocations)
        writer.name("isFocusable")
        booleanAdapter.toJson(writer, value_.isFocusable)
        writer.name("isChecked")
        booleanAdapter.toJson(writer, value_.isChecked)
        writer.name("isClickable")
        booleanAdapter.toJson(writer, value_.isClickable)
        writer.name("isEditable")
        booleanAdapter.toJson(writer, value_.isEditable)
        writer.name("isEnabled")
        booleanAdapter.toJson(writer, value_.isEnabled)
        writer.name("isImportantForAccessibility")
        booleanAdapter.toJson(writer, value_.isImportantForAccessibility)
        writer.name("isLongClickable")
        booleanAdapter.toJson(writer, value_.isLongClickable)
        writer.name("isScreenReaderFocusable")
        booleanAdapter.toJson(writer, value_.isScreenReaderFocusable)
        writer.name("isScrollable")
        booleanAdapter.toJson(writer, value_.isScrollable)
        writer.name("isVisibleToUser")
        booleanAdapter.toJson(writer, value_.isVisibleToUser)
        writer.name("textSizeInPx")
        nullableFloatAdapter.toJson(writer, value_.textSizeInPx)
        writer.name("textSizeUnit")
        nullableTextSizeAdapter.toJson(writer, value_.textSizeUnit)
        writer.name("children")
        // Writing recurses into each child through the SemanticElement list adapter, mirroring how
        // fromJson reads them.
        listOfSemanticElementAdapter.toJson(writer, value_.children)
        writer.name("hash")
        // hash is always written, so JSON produced here round-trips through fromJson's
        // primary-constructor path.
        intAdapter.toJson(writer, value_.hash)
        writer.endObject()
    }
}
