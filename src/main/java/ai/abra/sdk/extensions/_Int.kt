/*
 * Integer helpers for testing bit flags, scaling with rounding, and converting dp to pixels with
 * the system display density.
 */
package ai.abra.sdk.extensions

import android.content.res.Resources

import kotlin.math.roundToInt

internal fun Int.checkBit(bit: Int): Boolean {
    // True only if every bit set in bit is also set here. For example, 6.checkBit(4) is true and
    // 6.checkBit(5) is false.
    return this and bit == bit
}

internal fun Int.scale(factor: Double): Int {
    return (this * factor).roundToInt()
}

internal fun Int.dpToPx(): Int {
    val metrics = Resources.getSystem().displayMetrics
    // The result is truncated, so 3 dp at density 2.75 gives 8 px.
    return (this * metrics.density).toInt()
}
