/*
 * Names the rule vendors, whose identifier strings also serve as their Moshi JSON names.
 */
package ai.abra.sdk.rule

import com.squareup.moshi.Json

/**
 * Vendors separate the ruleset in 'namespaces'.
 */
enum class Vendor(val identifier: String, val title: String) {
    @Json(name = "abra")
    ABRA("abra", "Abra"),

    @Json(name = "google")
    GOOGLE("google", "Google");


    companion object {
        /**
         * Matches the identifier exactly and case-sensitively, and throws on unknown input.
         */
        fun from(identifier: String): Vendor {
            return entries.firstOrNull { it.identifier == identifier }
                ?: throw NoSuchElementException("Unknown vendor: $identifier")
        }
    }
}
