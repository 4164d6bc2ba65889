/*
 * Converts a view's accessibility live-region constant into this enum.
 */
package ai.abra.sdk.snapshot.abra.enums

import android.view.View

enum class LiveRegion {
    ASSERTIVE,
    POLITE,
    NONE;

    companion object {
        /**
         * Any other value throws IllegalArgumentException, so callers must pass one of the three
         * platform constants.
         */
        fun from(unit: Int) = when (unit) {
            View.ACCESSIBILITY_LIVE_REGION_NONE -> NONE
            View.ACCESSIBILITY_LIVE_REGION_POLITE -> POLITE
            View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE -> ASSERTIVE
            else -> throw IllegalArgumentException("Unknown LiveRegion unit")
        }
    }
}
