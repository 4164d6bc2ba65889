package ai.abra.sdk.snapshot.abra.enums

import ai.abra.sdk.extensions.checkBit

enum class InputType {
    NULL,

    DATETIME,

    NUMBER,

    PHONE,

    TEXT,
    UNKNOWN;

    companion object {
        /**
         * Branches are tried top to bottom and the first match wins, so DATETIME is checked before
         * PHONE, NUMBER and TEXT, and PHONE (3) before the NUMBER and TEXT bits it holds;
         * reordering changes results.
         */
        fun from(unit: Int): InputType = when {
            unit == 0 -> NULL // TYPE_NULL means no input

            unit.checkBit(4) -> DATETIME   // 0x0004 = TYPE_CLASS_DATETIME

            unit.checkBit(3) -> PHONE      // 0x0003 = TYPE_CLASS_PHONE

            unit.checkBit(2) -> NUMBER     // 0x0002 = TYPE_CLASS_NUMBER

            unit.checkBit(1) -> TEXT       // 0x0001 = TYPE_CLASS_TEXT

            else -> UNKNOWN
        }
    }
}
