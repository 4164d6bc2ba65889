/*
 * Int helpers for bit-mask tests and scaling with rounding.
 */
package ai.abra.sdk.extension

import kotlin.math.roundToInt

public fun Int.checkBit(bit: Int): Boolean {
    // This is true only when every bit of the mask is set, so a mask of 0 is always true.
    return and(bit) == bit
}

public fun Int.scale(factor: Double): Int {
    return (this * factor).roundToInt()
}
