package ai.abra.sdk.snapshot.abra.enums

enum class LiveRegion {
    ASSERTIVE,
    POLITE,
    NONE;

    companion object {
        /**
         * Matches the three live region constants of View; any other value throws.
         */
        fun from(unit: Int) = when (unit) {
            0 -> NONE
            1 -> POLITE
            2 -> ASSERTIVE
            else -> throw IllegalArgumentException("Unknown LiveRegion unit")
        }
    }
}
