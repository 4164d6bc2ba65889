/*
 * Pairs a string value read from an accessibility node with a Source that records which node field
 * supplied it, so callers can tell how the value was found.
 */
package ai.abra.sdk.enums

/**
 * Represents a canonical value extracted from the AndroidX Accessibility Hierarchy.
 */
data class AbraValue(
    val value: String,
    val source: Source
) {
    enum class Source {
        /**
         * Extracted directly from [androidx.core.view.accessibility.AccessibilityNodeInfoCompat.getRangeInfo].
         */
        RANGE_INFO,

        /**
         * Extracted directly from [AccessibilityNodeInfo.text].
         */
        TEXT,

        /**
         * Extracted from a text-bearing child node (e.g., TextView child of a ToggleButton).
         */
        CHILD_TEXT
    }
}
