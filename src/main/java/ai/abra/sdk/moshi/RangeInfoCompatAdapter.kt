/*
 * Converts AccessibilityNodeInfoCompat.RangeInfoCompat to a JSON object with min, max, current and
 * type, and back again. toJson reads the four values from the range info. fromJson collects
 * whichever of these fields appear, builds the result through RangeInfoCompat.obtain, and fills in
 * defaults for any field that is missing.
 */
package ai.abra.sdk.moshi

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

/**
 * Custom Moshi adapter for serializing and deserializing `RangeInfoCompat` objects.
 */
class RangeInfoCompatAdapter : JsonAdapter<AccessibilityNodeInfoCompat.RangeInfoCompat>() {

    @ToJson
    override fun toJson(writer: JsonWriter, rangeInfo: AccessibilityNodeInfoCompat.RangeInfoCompat?) {
        if (rangeInfo == null) {
            writer.nullValue()
            return
        }

        writer.beginObject()
        writer.name("min").value(rangeInfo.min)
        writer.name("max").value(rangeInfo.max)
        writer.name("current").value(rangeInfo.current)
        writer.name("type").value(rangeInfo.type)
        writer.endObject()
    }

    @FromJson
    override fun fromJson(reader: JsonReader): AccessibilityNodeInfoCompat.RangeInfoCompat? {
        if (reader.peek() == JsonReader.Token.NULL) return null

        reader.beginObject()
        var min: Float? = null
        var max: Float? = null
        var current: Float? = null
        var type: Int? = null

        // Fields may arrive in any order and unknown names are skipped. Numbers are read as
        // doubles and narrowed to float, so precision beyond float is rounded away.
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "min" -> min = reader.nextDouble().toFloat()
                "max" -> max = reader.nextDouble().toFloat()
                "current" -> current = reader.nextDouble().toFloat()
                "type" -> type = reader.nextInt()
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        // Missing fields fall back to RANGE_TYPE_FLOAT and 0f, so an empty object {} yields a
        // float range from 0 to 0 with current 0.
        return AccessibilityNodeInfoCompat.RangeInfoCompat.obtain(
            /* type = */ type ?: AccessibilityNodeInfoCompat.RangeInfoCompat.RANGE_TYPE_FLOAT,
            /* min = */ min ?: 0f,
            /* max = */ max ?: 0f,
            /* current = */ current ?: 0f
        )
    }
}
