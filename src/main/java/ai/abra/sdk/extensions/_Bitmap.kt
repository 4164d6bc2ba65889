/*
 * Bitmap helpers for cropping, scaling and marking up images. crop trims a rectangle to fit the
 * image and returns null when the rectangle starts outside the image or is empty. drawRectangle
 * draws on a mutable copy of the bitmap, while drawText paints into the receiver itself.
 */
package ai.abra.sdk.extensions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect

import kotlin.math.roundToInt

fun Bitmap.crop(rect: Rect): Bitmap? {
    val imageWidth = width
    val imageHeight = height

    // A rectangle whose left or top edge lies outside the image gives null. For example, a left of
    // 100 on an image 100 pixels wide gives null.
    return if (rect.left < 0 || rect.left >= imageWidth || rect.top < 0 || rect.top >= imageHeight) {
        null
    } else {
        var width = rect.width()
        if (width <= 0) {
            return null
        } else if (rect.left + width > imageWidth) {
            width = imageWidth - rect.left
        }

        var height = rect.height()
        if (height <= 0) {
            return null
        } else if (rect.top + height > imageHeight) {
            height = imageHeight - rect.top
        }

        Bitmap.createBitmap(this, rect.left, rect.top, width, height)
    }
}

fun Bitmap.scale(factor: Double): Bitmap {
    val width = width.scale(factor)
    val height = height.scale(factor)
    return Bitmap.createScaledBitmap(
        this,
        width,
        height,
        true
    )
}

fun Bitmap.drawRectangle(rect: Rect, strokeWidth: Float = 2f): Bitmap {
    // A bitmap with no config cannot be copied this way, so it is returned undrawn.
    val copy = config?.let { copy(it, true) } ?: return this
    val canvas = Canvas(copy)
    // The insets below work on a copy, so the caller's rectangle stays as it was.
    val rect = Rect(rect)
    val paint = Paint().apply {
        style = Paint.Style.STROKE
        this.strokeWidth = strokeWidth
        color = android.graphics.Color.RED
    }

    // Draw red rectangle (inner edge)
    rect.inset((strokeWidth / 2).roundToInt(), (strokeWidth / 2).roundToInt())
    // Insetting by half the stroke keeps the red line inside the rectangle. A stroke of 2 insets
    // it by 1 pixel on each side.
    canvas.drawRect(rect, paint)

    // Draw white rectangle around it with the same thickness
    paint.color = android.graphics.Color.WHITE
    // Each later frame grows by one full stroke width, so the red, white and red bands sit edge to
    // edge.
    rect.inset(-strokeWidth.roundToInt(), -strokeWidth.roundToInt())
    canvas.drawRect(rect, paint)

    // Draw another red rectangle around it with the same thickness
    paint.color = android.graphics.Color.RED
    rect.inset(-strokeWidth.roundToInt(), -strokeWidth.roundToInt())
    canvas.drawRect(rect, paint)

    canvas.save()

    return copy
}

/**
 * Canvas needs a mutable bitmap, and the receiver is changed in place and returned.
 */
fun Bitmap.drawText(text: String, x: Float, y: Float, paint: Paint): Bitmap {
    val canvas = Canvas(this)
    canvas.drawText(text, x, y, paint)
    canvas.save()
    return this
}
