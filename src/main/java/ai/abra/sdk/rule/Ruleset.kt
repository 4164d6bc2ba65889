/*
 * Holds the abra and google rule lists for a ruleset and parses them from JSON with the shared
 * Moshi instance. The from function checks for the JsonClass annotation through Kotlin reflection
 * before it asks for an adapter.
 */
package ai.abra.sdk.rule

import ai.abra.sdk.interfaces.Codable
import ai.abra.sdk.moshi.MoshiContainer
import ai.abra.sdk.rule.abra.AbraRules
import ai.abra.sdk.rule.google.GoogleRules

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import kotlin.reflect.full.findAnnotation

@JsonClass(generateAdapter = true)
public data class Ruleset(
    @Json(name = "abra")
    val abra: List<AbraRules>,

    @Json(name = "google")
    val google: List<GoogleRules>
) : Codable {

    public companion object {
        /**
         * Parse the Ruleset object from the given JSON string
         */
        public fun from(json: String): Ruleset? {
            // Ruleset carries this annotation itself, so the exception branch is reached only if
            // it is removed.
            if (Ruleset::class.findAnnotation<JsonClass>() != null) {
                // Moshi returns null only when the JSON is a literal null, and it throws on
                // malformed input.
                return MoshiContainer.moshi.adapter(Ruleset::class.java)
                    .fromJson(json)
            } else throw IllegalArgumentException(
                "Class ${Ruleset::class.simpleName} must be annotated with @JsonClass to be parsed from JSON.",
            )
        }
    }
}
