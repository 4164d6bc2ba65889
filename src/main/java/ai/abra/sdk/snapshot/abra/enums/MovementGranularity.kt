package ai.abra.sdk.snapshot.abra.enums

import ai.abra.sdk.extensions.checkBit

enum class MovementGranularity {
    CHARACTER,
    WORD,
    LINE,
    PARAGRAPH,
    PAGE;

    companion object {
        /**
         * The first branch that matches wins, so a value matching several granularities reports
         * only the earliest one listed. No match gives null.
         */
        fun from(unit: Int): MovementGranularity? = when {
            unit.checkBit(0b00001) -> CHARACTER // 1

            unit.checkBit(0b00010) -> WORD // 2

            unit.checkBit(0b00100) -> LINE // 4

            unit.checkBit(0b01000) -> PARAGRAPH // 8

            unit.checkBit(0b10000) -> PAGE // 16

            else -> null
        }
    }
}
