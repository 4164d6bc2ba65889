/*
 * Wraps the adapter of every SemanticElement subtype so that the JSON it writes includes the
 * element's hash, and leaves reading to the wrapped adapter. This factory is registered before
 * AbraElementFactory, so for an AbraElement its next adapter is the one AbraElementFactory builds.
 * As a result, the output gets both sets of extra fields.
 */
package ai.abra.sdk.moshi.factories

import ai.abra.sdk.snapshot.base.SemanticElement

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.lang.reflect.Type

/**
 * Adds the 'hash' property of every [SemanticElement] to its JSON output.
 */
internal class SemanticElementFactory : JsonAdapter.Factory {
    override fun create(type: Type?, annotations: MutableSet<out Annotation>?, moshi: Moshi): JsonAdapter<*>? {
        // isAssignableFrom accepts subtypes as well, such as AbraElement and GoogleElement.
        if (SemanticElement::class.java.isAssignableFrom(Types.getRawType(type)).not()) {
            return null
        }

        val delegate: JsonAdapter<SemanticElement<*, *>> = moshi
            .nextAdapter<SemanticElement<*, *>>(this, type, annotations)
            .serializeNulls()

        return object : JsonAdapter<SemanticElement<*, *>>() {
            override fun fromJson(reader: JsonReader): SemanticElement<*, *>? = delegate.fromJson(reader)

            @Suppress("UNCHECKED_CAST")
            override fun toJson(writer: JsonWriter, value: SemanticElement<*, *>?) {
                val jsonValue = delegate.toJsonValue(value)
                    as? MutableMap<String, Any?>
                    ?: run { writer.nullValue(); return }

                jsonValue["hash"] = value?.hash
                // Temporary set serializeNulls
                val previous = writer.serializeNulls
                writer.serializeNulls = true
                writer.jsonValue(jsonValue)
                writer.serializeNulls = previous
            }
        }
    }
}
