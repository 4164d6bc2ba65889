/*
 * Holds a rectangle as integer origin plus size, serialised through a Moshi-generated adapter.
 * Secondary constructors convert Android and accessibility-framework rectangles into this form,
 * and toRect converts back by adding size to origin. Scaling returns a new copy.
 */
package ai.abra.sdk.snapshot.abra.types

import ai.abra.sdk.extensions.scale
import ai.abra.sdk.interfaces.Codable
import ai.abra.sdk.snapshot.base.Scalable
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Objects
import kotlin.math.roundToInt

@JsonClass(generateAdapter = true)
data class Bounds(
    @Json(name = "x") val x: Int,
    @Json(name = "y") val y: Int,
    @Json(name = "width") val width: Int,
    @Json(name = "height") val height: Int
) : Codable, Scalable<Bounds> {

    constructor(rect: Rect) : this(
        rect.left,
        rect.top,
        rect.width(),
        rect.height()
    )

    /**
     * Left, top, width and height are each rounded on their own, so x + width can differ by one
     * from the rounded right edge.
     */
    constructor(rect: RectF) : this(
        rect.left.roundToInt(),
        rect.top.roundToInt(),
        rect.width().roundToInt(),
        rect.height().roundToInt(),
    )

    /**
     * A non-rectangular region becomes its enclosing bounding box.
     */
    constructor(region: Region) : this(region.bounds)
    constructor(rect: com.google.android.apps.common.testing.accessibility.framework.replacements.Rect) :
            this(
                rect.left,
                rect.top,
                rect.width,
                rect.height
            )

    fun area(): Int = width * height

    /**
     * Whether a circle of [diameter] px, centred on the centre of [other], overlaps these bounds.
     */
    fun intersects(other: Bounds, diameter: Int): Boolean {
        // Clamps the circle's centre into these bounds to get the nearest point, then compares
        // squared distances. For bounds 0,0,10,10 and a centre at (13,5) with diameter 8, dx is 3
        // and 9 < 16, so the result is true. Exact touching returns false.
        val centreX = other.x + other.width / 2.0
        val centreY = other.y + other.height / 2.0
        val dx = centreX - centreX.coerceIn(x.toDouble(), (x + width).toDouble())
        val dy = centreY - centreY.coerceIn(y.toDouble(), (y + height).toDouble())
        return dx * dx + dy * dy < (diameter / 2.0) * (diameter / 2.0)
    }

    fun toRect(): Rect =
        Rect(
            x, y, x + width, y + height
        )

    override fun width(): Int = width

    override fun height(): Int = height

    override fun scale(factor: Double): Bounds =
        copy(
            x.scale(factor),
            y.scale(factor),
            width.scale(factor),
            height.scale(factor)
        )

    /**
     * Hashes the same four fields that data-class equality compares.
     */
    override fun hashCode(): Int = Objects.hash(x, y, width, height)
}
