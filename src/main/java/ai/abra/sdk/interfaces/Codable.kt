package ai.abra.sdk.interfaces

import ai.abra.sdk.moshi.MoshiContainer
import com.squareup.moshi.JsonClass
import kotlin.reflect.full.findAnnotation

/**
 * A simple JSON-serializable interface using Moshi.
 * Only Moshi `@JsonClass`-annotated classes can be converted.
 */
interface Codable {
    /**
     * Serializes the object's data into a JSON string.
     *
     * Requires that the implementing class is annotated with `@JsonClass`.
     *
     * @return The serialized JSON representation.
     * @throws IllegalArgumentException if the class is not `@JsonClass`-annotated.
     */
    fun toJSON(): String {
        val clazz = javaClass
        require(clazz.isAnnotationPresent(JsonClass::class.java)) {
            "Class ${clazz.simpleName} must be annotated with @JsonClass to be converted to JSON."
        }
        val adapter = MoshiContainer.moshi.adapter(clazz)
        return adapter.toJson(this)
    }

    companion object {
        /**
         * Deserializes a JSON string into a Codable object.
         *
         * Requires that the class is annotated with `@JsonClass`.
         *
         * @param json The JSON string to parse.
         * @return The deserialized instance of type T.
         * @throws IllegalArgumentException if the class is not `@JsonClass`-annotated.
         */
        inline fun <reified T : Codable> fromJSON(json: String): T {
            // Reified T lets the annotation be read at the call site; findAnnotation needs
            // kotlin-reflect at runtime.
            require(T::class.findAnnotation<JsonClass>() != null) {
                "Class ${T::class.simpleName} must be annotated with @JsonClass to be parsed from JSON."
            }
            // Moshi returns null for a JSON null literal; the assertion turns that into a
            // NullPointerException rather than a null result.
            return MoshiContainer.moshi.adapter(T::class.java).fromJson(json)!!
        }
    }
}
