/*
 * Bitmap helpers for cropping, scaling and annotating. crop clamps a rectangle to the image, scale
 * resizes by a factor, and drawRectangle and drawText paint outlines and labels. drawRectangle
 * works on a copy, while drawText draws on its receiver.
 */
package ai.abra.sdk.extension

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect

import kotlin.math.roundToInt

internal fun Bitmap.crop(rect: Rect): Bitmap? {
    val fullImageWidth = width
    val fullImageHeight = height

    val cropStartX = rect.left
    val cropStartY = rect.top

    if (cropStartX !in 0 until fullImageWidth) return null
    if (cropStartY !in 0 until fullImageHeight) return null

    // A width that is not positive makes crop return null. A width that overruns the right edge is
    // clamped: width 100 at x 10 on an 80-wide image gives 70.
    val cropWidth = (rect.width()
        .takeIf { it > 0 } ?: return null)
        .takeIf { cropStartX + it <= fullImageWidth } ?: fullImageWidth - cropStartX
    val cropHeight = (rect.height()
        .takeIf { it > 0 } ?: return null)
        .takeIf { cropStartY + it <= fullImageHeight } ?: fullImageHeight - cropStartY

    return Bitmap.createBitmap(this, cropStartX, cropStartY, cropWidth, cropHeight)
}

/**
 * Each dimension goes through Int.scale, and the result is resized with filtering enabled.
 */
internal fun Bitmap.scale(factor: Double): Bitmap {
    val width = this.width.scale(factor)
    val height = this.height.scale(factor)

    return Bitmap.createScaledBitmap(this, width, height, true)
}

internal fun Bitmap.drawRectangle(
    rect: Rect,
    strokeWidth: Float = 2f,
): Bitmap {
    // A bitmap with no config is returned unchanged; otherwise drawing happens on a mutable copy.
    val mutable = this.copy(config ?: return this, true)
    val canvas = Canvas(mutable)

    val paint = Paint().apply {
        style = Paint.Style.STROKE
        this.strokeWidth = strokeWidth
        color = Color.RED
    }

    // The inset calls modify a copy of the caller's rect. With stroke 2 the insets are 1, -2 and
    // -2, giving a red, white, red border.
    val rect = Rect(rect)
    rect.inset((strokeWidth / 2).roundToInt(), (strokeWidth / 2).roundToInt())
    canvas.drawRect(rect, paint)

    paint.color = Color.WHITE
    rect.inset(-strokeWidth.roundToInt(), -strokeWidth.roundToInt())
    canvas.drawRect(rect, paint)

    paint.color = Color.RED
    rect.inset(-strokeWidth.roundToInt(), -strokeWidth.roundToInt())
    canvas.drawRect(rect, paint)

    canvas.save()

    return mutable
}

internal fun Bitmap.drawText(
    text: String,
    x: Float,
    y: Float,
    paint: Paint,
): Bitmap {
    // Draws on the receiver itself, which is returned.
    val canvas = Canvas(this)

    canvas.drawText(text, x, y, paint)
    canvas.save()

    return this
}
