package ai.abra.sdk.snapshot.abra.enums

import ai.abra.sdk.extension.checkBit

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
            checkBit(unit, 0b00001) -> CHARACTER // 1

            checkBit(unit, 0b00010) -> WORD // 2

            checkBit(unit, 0b00100) -> LINE // 4

            checkBit(unit, 0b01000) -> PARAGRAPH // 8

            checkBit(unit, 0b10000) -> PAGE // 16

            else -> null
        }
    }
}
