/*
 * Converts Snapshot to and from a JSON object with thirteen named fields, handing each value to an
 * adapter obtained once from the supplied Moshi instance. fromJson gathers the fields into local
 * nullables in whatever order they arrive, rejects explicit nulls and absent keys for every field
 * except screenshot, and records in a bitmask whether screenshot appeared. When it did, the
 * primary constructor is called directly; otherwise a reflective constructor that applies Kotlin
 * default values is looked up once and cached. toJson writes all thirteen fields in a fixed order,
 * while the constructor's AccessibilityHierarchyAndroid parameter is never read from JSON and
 * always left at its default.
 */
package ai.abra.sdk.snapshot.base

import ai.abra.sdk.snapshot.abra.enums.Orientation
import com.google.android.apps.common.testing.accessibility.framework.uielement.AccessibilityHierarchyAndroid
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("ktlint:standard:max-line-length")
class SnapshotJsonAdapter(moshi: Moshi) : JsonAdapter<Snapshot>() {
    /**
     * Matching is by position: selectName returns the index of the name in this list, and
     * fromJson's when branches use those indexes, so reordering entries here requires renumbering
     * the branches; a name not in the list yields -1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "identifier",
            "packageName",
            "appName",
            "width",
            "height",
            "orientation",
            "scale",
            "density",
            "textScale",
            "locales",
            "screenshot",
            "windows",
            "elements",
        )
    /**
     * One adapter per value type is shared across fields: this one reads identifier, packageName
     * and appName, and intAdapter reads both width and height; the name passed to Moshi is that of
     * the first field using the adapter.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "identifier",
        )
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "width",
        )
    private val orientationAdapter: JsonAdapter<Orientation> =
        moshi.adapter(
            Orientation::class.java,
            emptySet(),
            "orientation",
        )
    /**
     * Shared by scale and textScale; density is a Float and goes through floatAdapter instead.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(
            Double::class.java,
            emptySet(),
            "scale",
        )
    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(
            Float::class.java,
            emptySet(),
            "density",
        )
    private val localesAdapter: JsonAdapter<Locales> =
        moshi.adapter(
            Locales::class.java,
            emptySet(),
            "locales",
        )
    /**
     * Typed as nullable because screenshot is the only field allowed to be null or absent.
     */
    private val nullableScreenshotAdapter: JsonAdapter<Screenshot?> =
        moshi.adapter(
            Screenshot::class.java,
            emptySet(),
            "screenshot",
        )
    /**
     * Looked up as List<SemanticWindow<? extends Object, ? extends Object>>, so the Moshi instance
     * must be able to supply an adapter for that wildcard type when this class is constructed, or
     * construction fails.
     */
    private val listOfSemanticWindowOfNullableAnyNullableAnyAdapter:
        JsonAdapter<List<SemanticWindow<*, *>>> =
            moshi.adapter(
                Types.newParameterizedType(
                    List::class.java,
                    Types.newParameterizedType(
                        SemanticWindow::class.java,
                        Types.subtypeOf(Any::class.java),
                        Types.subtypeOf(Any::class.java),
                    ),
                ),
                emptySet(),
                "windows",
            )
    /**
     * Same wildcard lookup as the windows adapter, for the element list.
     */
    private val listOfSemanticElementOfNullableAnyNullableAnyAdapter:
        JsonAdapter<List<SemanticElement<*, *>>> =
            moshi.adapter(
                Types.newParameterizedType(
                    List::class.java,
                    Types.newParameterizedType(
                        SemanticElement::class.java,
                        Types.subtypeOf(Any::class.java),
                        Types.subtypeOf(Any::class.java),
                    ),
                ),
                emptySet(),
                "elements",
            )

    @Volatile
    private var constructorRef: Constructor<Snapshot>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Snapshot)"

    /**
     * All fields are collected first because JSON key order is arbitrary, then validated together
     * after endObject. Example: an object with every key except screenshot leaves mask0 at -1 and
     * takes the reflective path, giving screenshot its default.
     */
    override fun fromJson(reader: JsonReader): Snapshot {
        var identifier: String? = null
        var packageName: String? = null
        var appName: String? = null
        var width: Int? = null
        var height: Int? = null
        var orientation: Orientation? = null
        var scale: Double? = null
        var density: Float? = null
        var textScale: Double? = null
        var locales: Locales? = null
        var screenshot: Screenshot? = null
        var windows: List<SemanticWindow<*, *>>? = null
        var elements: List<SemanticElement<*, *>>? = null
        // Bit i set means constructor parameter i takes its default; every bit starts set and only
        // bit 10 (screenshot) is ever cleared, so mask0 ends as either -1 (screenshot absent) or
        // -1025 (present).
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, since each branch assigns without
            // checking.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their whole value, so extra fields in
                    // the JSON are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
                // Required fields throw here on an explicit JSON null; a key that never appears is
                // caught later by missingProperty.
                0 ->
                    identifier =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "identifier",
                                "identifier",
                                reader,
                            )
                1 ->
                    packageName =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "packageName",
                                "packageName",
                                reader,
                            )
                2 ->
                    appName =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "appName",
                                "appName",
                                reader,
                            )
                3 ->
                    width =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("width", "width", reader)
                4 ->
                    height =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("height", "height", reader)
                5 ->
                    orientation =
                        orientationAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "orientation",
                                "orientation",
                                reader,
                            )
                6 ->
                    scale =
                        doubleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("scale", "scale", reader)
                7 ->
                    density =
                        floatAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "density",
                                "density",
                                reader,
                            )
                8 ->
                    textScale =
                        doubleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "textScale",
                                "textScale",
                                reader,
                            )
                9 ->
                    locales =
                        localesAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("locales", "locales", reader)
                10 -> {
                    // An explicit JSON null is accepted and kept as null rather than replaced by
                    // the default, because the bit is cleared either way.
                    screenshot = nullableScreenshotAdapter.fromJson(reader)
                    // Mark the screenshot as explicitly present so its default is not applied
                    mask0 = mask0 and (1 shl 10).inv()
                }
                11 ->
                    windows =
                        listOfSemanticWindowOfNullableAnyNullableAnyAdapter.fromJson(
                            reader,
                        )
                            ?: throw Util.unexpectedNull("windows", "windows", reader)
                12 ->
                    elements =
                        listOfSemanticElementOfNullableAnyNullableAnyAdapter.fromJson(
                            reader,
                        )
                            ?: throw Util.unexpectedNull("elements", "elements", reader)
            }
        }
        reader.endObject()
        // Equality with -1025 means screenshot was present, so every argument is known and the
        // plain constructor is called without reflection; any required field still missing throws
        // here.
        if (mask0 == (1 shl 10).inv()) {
            return Snapshot(
                identifier =
                    identifier
                        ?: throw Util.missingProperty("identifier", "identifier", reader),
                packageName =
                    packageName
                        ?: throw Util.missingProperty(
                            "packageName",
                            "packageName",
                            reader,
                        ),
                appName =
                    appName
                        ?: throw Util.missingProperty("appName", "appName", reader),
                width = width ?: throw Util.missingProperty("width", "width", reader),
                height =
                    height
                        ?: throw Util.missingProperty("height", "height", reader),
                orientation =
                    orientation
                        ?: throw Util.missingProperty(
                            "orientation",
                            "orientation",
                            reader,
                        ),
                scale = scale ?: throw Util.missingProperty("scale", "scale", reader),
                density =
                    density
                        ?: throw Util.missingProperty("density", "density", reader),
                textScale =
                    textScale
                        ?: throw Util.missingProperty("textScale", "textScale", reader),
                locales =
                    locales
                        ?: throw Util.missingProperty("locales", "locales", reader),
                screenshot = screenshot,
                windows =
                    windows
                        ?: throw Util.missingProperty("windows", "windows", reader),
                elements =
                    elements
                        ?: throw Util.missingProperty("elements", "elements", reader),
            )
        }
        // Use the synthetic defaults constructor so omitted optional values get their defaults
        val localConstructor: Constructor<Snapshot> =
            this.constructorRef
                ?: Snapshot::class.java
                    .getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Orientation::class.java,
                        Double::class.javaPrimitiveType,
                        Float::class.javaPrimitiveType,
                        Double::class.javaPrimitiveType,
                        Locales::class.java,
                        Screenshot::class.java,
                        List::class.java,
                        List::class.java,
                        AccessibilityHierarchyAndroid::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
        // Arguments follow the declared parameter order: the first trailing null fills the
        // AccessibilityHierarchyAndroid slot, whose bit 13 is still set so its default is used,
        // mask0 = -1 sends screenshot to its default as well, and the last null fills the marker
        // slot. Required fields are checked again because this path runs whenever screenshot was
        // absent.
        return localConstructor.newInstance(
            identifier ?: throw Util.missingProperty("identifier", "identifier", reader),
            packageName ?: throw Util.missingProperty("packageName", "packageName", reader),
            appName ?: throw Util.missingProperty("appName", "appName", reader),
            width ?: throw Util.missingProperty("width", "width", reader),
            height ?: throw Util.missingProperty("height", "height", reader),
            orientation ?: throw Util.missingProperty("orientation", "orientation", reader),
            scale ?: throw Util.missingProperty("scale", "scale", reader),
            density ?: throw Util.missingProperty("density", "density", reader),
            textScale ?: throw Util.missingProperty("textScale", "textScale", reader),
            locales ?: throw Util.missingProperty("locales", "locales", reader),
            screenshot,
            windows ?: throw Util.missingProperty("windows", "windows", reader),
            elements ?: throw Util.missingProperty("elements", "elements", reader),
            null,
            mask0,
            null,
        )
    }

    /**
     * Uses the same key names and per-type adapters as fromJson, writing every field in the order
     * of options.
     */
    override fun toJson(
        writer: JsonWriter,
        value: Snapshot?,
    ) {
        // fromJson cannot produce null either, because beginObject requires an object, so both
        // directions treat Snapshot as non-null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("identifier")
        stringAdapter.toJson(writer, value.identifier)
        writer.name("packageName")
        stringAdapter.toJson(writer, value.packageName)
        writer.name("appName")
        stringAdapter.toJson(writer, value.appName)
        writer.name("width")
        intAdapter.toJson(writer, value.width)
        writer.name("height")
        intAdapter.toJson(writer, value.height)
        writer.name("orientation")
        orientationAdapter.toJson(writer, value.orientation)
        writer.name("scale")
        doubleAdapter.toJson(writer, value.scale)
        writer.name("density")
        floatAdapter.toJson(writer, value.density)
        writer.name("textScale")
        doubleAdapter.toJson(writer, value.textScale)
        writer.name("locales")
        localesAdapter.toJson(writer, value.locales)
        writer.name("screenshot")
        // Written even when null; if the writer drops a null-valued key, fromJson will read back
        // the constructor default for screenshot instead of null.
        nullableScreenshotAdapter.toJson(writer, value.screenshot)
        writer.name("windows")
        listOfSemanticWindowOfNullableAnyNullableAnyAdapter.toJson(writer, value.windows)
        writer.name("elements")
        listOfSemanticElementOfNullableAnyNullableAnyAdapter.toJson(
            writer,
            value.elements,
        )
        writer.endObject()
    }
}
