package ai.abra.sdk.snapshot.abra.enums

enum class WindowType {
    ACCESSIBILITY_OVERLAY,
    APPLICATION,
    INPUT_METHOD,
    SYSTEM,
    SPLIT_SCREEN_DIVIDER;

    companion object {
        /**
         * Values follow the AccessibilityWindowInfo window type constants. Null or any other value
         * throws.
         */
        fun from(unit: Int?) = when (unit) {
            4 -> ACCESSIBILITY_OVERLAY
            1 -> APPLICATION
            2 -> INPUT_METHOD
            3 -> SYSTEM
            5 -> SPLIT_SCREEN_DIVIDER
            else -> throw IllegalArgumentException("Unknown WindowType: $unit")
        }
    }
}
