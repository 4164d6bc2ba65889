/*
 * Expansion state that Moshi serializes as the strings undefined, collapsed, full or partial.
 */
package ai.abra.sdk.snapshot.abra.enums

import com.squareup.moshi.Json

enum class Expanded {
    @Json(name = "undefined") UNDEFINED,
    @Json(name = "collapsed") COLLAPSED,
    @Json(name = "full") FULL,
    @Json(name = "partial") PARTIAL;

    companion object {
        /**
         * Code 2 gives PARTIAL and 3 gives FULL, the reverse of declaration order, so ordinal is
         * not the code; unknown codes throw.
         */
        fun from(unit: Int): Expanded = when (unit) {
            0 -> UNDEFINED
            1 -> COLLAPSED
            2 -> PARTIAL
            3 -> FULL
            else -> throw IllegalArgumentException("Unknown ExpandedState unit")
        }
    }
}
