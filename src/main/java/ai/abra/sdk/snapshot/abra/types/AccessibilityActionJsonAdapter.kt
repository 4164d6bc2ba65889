/*
 * Reads and writes AccessibilityAction as a JSON object with a required type and an optional
 * label, using Moshi adapters obtained once at construction. fromJson matches names through the
 * prebuilt options and records in a bitmask whether label appeared. It then calls either the
 * primary constructor or a defaults constructor found by reflection and cached for later calls.
 * toJson writes both properties in a fixed order.
 */
package ai.abra.sdk.snapshot.abra.types

import java.lang.reflect.Constructor

class AccessibilityActionJsonAdapter(
    moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<ai.abra.sdk.snapshot.abra.types.AccessibilityAction>() {
    /**
     * The order of these names matters: selectName returns 0 for type and 1 for label, which
     * matches the when branches below.
     */
    private val options: com.squareup.moshi.JsonReader.Options =
            com.squareup.moshi.JsonReader.Options.of("type", "label")

    private val typeAdapter: com.squareup.moshi.JsonAdapter<ai.abra.sdk.snapshot.abra.types.AccessibilityAction.Type> =
            moshi.adapter(ai.abra.sdk.snapshot.abra.types.AccessibilityAction.Type::class.java,
            kotlin.collections.emptySet(), "type")

    private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String?> =
            moshi.adapter(kotlin.String::class.java,
            kotlin.collections.emptySet(), "label")

    /**
     * Filled on the first object that lacks label. It is volatile so a reference stored by one
     * thread is seen by others, though two threads may both look it up.
     */
    @Volatile
    private var constructorRef: Constructor<ai.abra.sdk.snapshot.abra.types.AccessibilityAction>? = null

    override fun toString(): kotlin.String = buildString(41) {
            append("GeneratedJsonAdapter(").append("AccessibilityAction").append(')')
    }

    override fun fromJson(reader: com.squareup.moshi.JsonReader): ai.abra.sdk.snapshot.abra.types.AccessibilityAction {
            var type: ai.abra.sdk.snapshot.abra.types.AccessibilityAction.Type? = null
            var label: kotlin.String? = null
            // All bits set means every defaulted parameter still takes its default; only bit 1,
            // for label, is ever cleared.
            var mask0 = -1
            reader.beginObject()
            while (reader.hasNext()) {
            when (reader.selectName(options)) {
            -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
            }
            0 -> {
            type =
            typeAdapter.fromJson(reader) ?: throw
                    com.squareup.moshi.internal.Util.unexpectedNull("type", "type",
                    reader)
            }
            1 -> {
            label = nullableStringAdapter.fromJson(reader)
            // Clearing bit 1 marks label as supplied even when its value is null, so an explicit
            // null is kept instead of the default. For example, -1 and ~2 gives 0xfffffffd.
            mask0 = mask0 and 0x00000002.inv()
            }
            }
            }
            reader.endObject()
            // True only when label was read, so the ordinary constructor receives both values.
            if (mask0 == 0xfffffffd.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return ai.abra.sdk.snapshot.abra.types.AccessibilityAction(
            type = type ?: throw com.squareup.moshi.internal.Util.missingProperty("type",
            "type", reader),
            label = label
            )
            }
            val localConstructor: Constructor<ai.abra.sdk.snapshot.abra.types.AccessibilityAction> =
            this.constructorRef ?:
            ai.abra.sdk.snapshot.abra.types.AccessibilityAction::class.java.getDeclaredConstructor(
            ai.abra.sdk.snapshot.abra.types.AccessibilityAction.Type::class.java,
                    kotlin.String::class.java, kotlin.Int::class.javaPrimitiveType,
                    com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
                }
            // Reached when label was absent: mask0 stays -1, and because its bit is set, Kotlin's
            // defaults constructor uses label's default value. The trailing null fills the marker
            // parameter.
            return localConstructor.newInstance(
            type ?: throw com.squareup.moshi.internal.Util.missingProperty("type", "type",
            reader),
            label,
            mask0,
            null
            )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter,
                value_: ai.abra.sdk.snapshot.abra.types.AccessibilityAction?) {
            if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            writer.beginObject()
            writer.name("type")
            typeAdapter.toJson(writer, value_.type)
            writer.name("label")
            nullableStringAdapter.toJson(writer, value_.label)
            writer.endObject()
    }
}
