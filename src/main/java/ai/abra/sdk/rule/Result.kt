/*
 * Bundles a rule's metadata with the snapshots and semantic elements it concerns, and rescales
 * them all together by one factor. Width and height report the largest snapshot dimensions. The
 * lazy screenshot draws the first element's bounds onto the first snapshot's bitmap.
 */
package ai.abra.sdk.rule

import ai.abra.sdk.extensions.drawRectangle
import ai.abra.sdk.interfaces.Codable
import ai.abra.sdk.snapshot.base.Scalable
import ai.abra.sdk.snapshot.base.Snapshot
import ai.abra.sdk.snapshot.base.scale
import ai.abra.sdk.snapshot.base.SemanticElement
import android.graphics.Bitmap
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

@JsonClass(generateAdapter = true)
data class Result(
    @Json(name = "metadata") val metadata: Metadata,
    @Json(name = "snapshots") val snapshots: List<Snapshot>,
    @Json(name = "elements") val elements: List<SemanticElement<*, *>>
): Codable, Scalable<Result> {
    override fun width(): Int {
        // maxOf throws on an empty list, so this needs at least one snapshot.
        return snapshots.maxOf { it.width() }
    }

    override fun height(): Int {
        return snapshots.maxOf { it.height() }
    }

    override fun scale(factor: Double): Result {
        return copy(
            snapshots = snapshots.scale(factor),
            elements = elements.map { it.scale(factor) }
        )
    }

    /**
     * Lazy cache for the first screenshot with the first element highlighted
     */
    val screenshot: Bitmap? by lazy {
        // A missing snapshot, screenshot, bitmap or element gives null rather than an image.
        val snapshot = snapshots.firstOrNull() ?: return@lazy null
        val screenshot = snapshot.screenshot ?: return@lazy null
        val original = screenshot.bitmap ?: return@lazy null
        val element = elements.firstOrNull() ?: return@lazy null
        val rect = element.bounds.toRect()
        val shorterSide = min(original.width, original.height)
        // The stroke width is the shorter side divided by 150 and rounded, but never below 2: a
        // 1080-pixel side gives 7.2, so 7.
        return@lazy original.drawRectangle(rect, max(2, (shorterSide / 150.0).roundToInt()).toFloat())
    }
}
