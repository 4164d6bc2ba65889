/*
 * Translates a TypedValue complex unit code, as used for text sizes, into this enum.
 */
package ai.abra.sdk.snapshot.abra.enums

import android.util.TypedValue

enum class TextSize {
    PX,
    DIP,
    SP,
    PT,
    IN,
    MM;

    companion object {
        /**
         * Null or any unlisted unit code gives null rather than an error.
         */
        fun from(unit: Int?): TextSize? = when (unit) {
            TypedValue.COMPLEX_UNIT_PX -> PX
            TypedValue.COMPLEX_UNIT_DIP -> DIP
            TypedValue.COMPLEX_UNIT_SP -> SP
            TypedValue.COMPLEX_UNIT_PT -> PT
            TypedValue.COMPLEX_UNIT_IN -> IN
            TypedValue.COMPLEX_UNIT_MM -> MM
            else -> null
        }
    }
}
