/*
 * Three-state check value that Moshi writes as the strings false, true or partial.
 */
package ai.abra.sdk.snapshot.abra.enums

import com.squareup.moshi.Json

enum class Checked {
    @Json(name = "false") FALSE,
    @Json(name = "true") TRUE,
    @Json(name = "partial") PARTIAL;

    companion object {
        /**
         * Maps codes 0, 1 and 2 in declaration order; any other code throws.
         */
        fun from(unit: Int): Checked = when (unit) {
            0 -> FALSE
            1 -> TRUE
            2 -> PARTIAL
            else -> throw IllegalArgumentException("Unknown Checked unit")
        }
    }
}
