/*
 * Holds a range's type, bounds and current value as floats, built from an AndroidX RangeInfoCompat
 * through the secondary constructor, with Moshi producing its JSON adapter.
 */
package ai.abra.sdk.snapshot.abra.types

import ai.abra.sdk.interfaces.Codable
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.RangeInfoCompat
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RangeInfo(
    val type: Type,
    val min: Float,
    val max: Float,
    val current: Float
    ) : Codable {

    enum class Type(val value: Int) {
        INT(RangeInfoCompat.RANGE_TYPE_INT),
        FLOAT(RangeInfoCompat.RANGE_TYPE_FLOAT),
        PERCENT(RangeInfoCompat.RANGE_TYPE_PERCENT);

        companion object {
            /**
             * Any int other than the three RangeInfoCompat constants throws
             * IllegalArgumentException.
             */
            fun fromValue(value: Int): Type {
                return when (value) {
                    INT.value -> INT
                    FLOAT.value -> FLOAT
                    PERCENT.value -> PERCENT
                    else -> throw IllegalArgumentException("Unknown range type: $value")
                }
            }
        }
    }

    /**
     * Fails with that exception when the compat object's type is not recognized.
     */
    constructor(rangeInfo: RangeInfoCompat) : this(
        Type.fromValue(rangeInfo.type),
        rangeInfo.min,
        rangeInfo.max,
        rangeInfo.current
    )
}
