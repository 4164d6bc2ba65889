/*
 * Wraps the normal AbraElement adapter so that the JSON it writes also carries computed flags. For
 * accessibility-focusable elements it also carries their name, role, value and state. Reading goes
 * straight to the wrapped adapter.
 */
package ai.abra.sdk.moshi.factories

import ai.abra.sdk.snapshot.abra.AbraElement

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.lang.reflect.Type

internal class AbraElementFactory : JsonAdapter.Factory {
    override fun create(type: Type?, annotations: MutableSet<out Annotation>?, moshi: Moshi): JsonAdapter<*>? {
        // Only the exact AbraElement type is handled here. Returning null lets Moshi move on to
        // the next factory.
        if (Types.getRawType(type) != AbraElement::class.java) {
            return null
        }

        // nextAdapter skips past this factory, which avoids recursion. serializeNulls keeps null
        // properties as keys in the map.
        val delegate: JsonAdapter<AbraElement> = moshi
            .nextAdapter<AbraElement>(this, type, annotations)
            .serializeNulls()

        return object : JsonAdapter<AbraElement>() {
            override fun fromJson(reader: JsonReader): AbraElement? = delegate.fromJson(reader)

            @Suppress("UNCHECKED_CAST")
            override fun toJson(writer: JsonWriter, value: AbraElement?) {
                if (value == null) {
                    writer.nullValue()
                    return
                }
                // The delegate's output becomes a map so that extra keys can be added before the
                // whole object is written at once.
                val jsonValue = delegate.toJsonValue(value)
                    as? MutableMap<String, Any?>
                    ?: return
                jsonValue["isAccessibilityFocusable"] = value.isAccessibilityFocusable
                jsonValue["isInteractive"] = value.isInteractive
                jsonValue["isTarget"] = value.isTarget

                if (value.isAccessibilityFocusable) {
                    jsonValue["name"] = value.name
                    // The role is written as its string form, and the value is written as its
                    // inner value.
                    jsonValue["role"] = "${value.role}"
                    jsonValue["value"] = value.value?.value
                    jsonValue["state"] = value.state
                }

                writer.jsonValue(jsonValue)
            }
        }
    }
}
