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
            unit == android.text.InputType.TYPE_NULL -> NULL

            unit.checkBit(android.text.InputType.TYPE_CLASS_DATETIME) -> DATETIME

            unit.checkBit(android.text.InputType.TYPE_CLASS_PHONE) -> PHONE

            unit.checkBit(android.text.InputType.TYPE_CLASS_NUMBER) -> NUMBER

            unit.checkBit(android.text.InputType.TYPE_CLASS_TEXT) -> TEXT

            else -> UNKNOWN
        }
    }
}
