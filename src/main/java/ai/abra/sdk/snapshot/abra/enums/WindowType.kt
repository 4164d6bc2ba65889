/*
 * Maps an AccessibilityWindowInfo window type code to this enum.
 */
package ai.abra.sdk.snapshot.abra.enums

import android.view.accessibility.AccessibilityWindowInfo

enum class WindowType {
    ACCESSIBILITY_OVERLAY,
    APPLICATION,
    INPUT_METHOD,
    SYSTEM,
    SPLIT_SCREEN_DIVIDER;

    companion object {
        /**
         * The parameter is nullable, but null has no branch of its own, so it throws
         * IllegalArgumentException like any unlisted type code, with the value in the message.
         */
        fun from(unit: Int?) = when (unit) {
            AccessibilityWindowInfo.TYPE_ACCESSIBILITY_OVERLAY -> ACCESSIBILITY_OVERLAY
            AccessibilityWindowInfo.TYPE_APPLICATION -> APPLICATION
            AccessibilityWindowInfo.TYPE_INPUT_METHOD -> INPUT_METHOD
            AccessibilityWindowInfo.TYPE_SYSTEM -> SYSTEM
            AccessibilityWindowInfo.TYPE_SPLIT_SCREEN_DIVIDER -> SPLIT_SCREEN_DIVIDER
            else -> throw IllegalArgumentException("Unknown WindowType: $unit")
        }
    }
}
