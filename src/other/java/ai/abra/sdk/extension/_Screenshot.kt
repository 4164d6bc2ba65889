/*
 * Produces a screenshot bitmap for an instrumentation run. It uses the UiAutomation capture when
 * that succeeds. Otherwise it builds a black bitmap the size of the display and, when semantic
 * elements are given, draws each element's bounds as a white outline with its text or content
 * description laid out and centered inside. Private helpers wrap text with StaticLayout and
 * measure its widest line for centering.
 */
package ai.abra.sdk.extension

import ai.abra.sdk.snapshot.base.SemanticElement
import android.app.Instrumentation
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.StaticLayout
import android.text.TextPaint
import androidx.core.graphics.withTranslation
import androidx.test.uiautomator.UiDevice
import kotlin.math.roundToInt

fun Instrumentation.takeScreenshot(elements: List<SemanticElement>? = null): Bitmap {
    // The platform capture can return null, and only then is the fallback drawing below used, so a
    // non-null capture ignores elements entirely.
    val screenshot = uiAutomation.takeScreenshot()

    if (screenshot != null) {
        return screenshot
    }

    // In case uiAutomation.takeScreenshot returns nothing
    // => Take screenshot ourselves

    val uiDevice = UiDevice.getInstance(this)
    // Display size from UiDevice sets the fallback bitmap size, so it matches the current display
    // rather than any element bounds.
    val width = uiDevice.displayWidth
    val height = uiDevice.displayHeight

    val bitmap = Bitmap.createBitmap(
        width,
        height,
        Bitmap.Config.ARGB_8888
    )

    // Fill black color
    val paint = Paint().apply {
        color = Color.BLACK
        style = Paint.Style.FILL_AND_STROKE
        isAntiAlias = true
    }
    val canvas = Canvas(bitmap)
    canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)

    // A null list and an empty list both yield the plain black bitmap.
    if (elements == null) {
        return bitmap
    }

    if (elements.isEmpty()) {
        return bitmap
    }

    // Draw screen elements

    paint.apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 5f
    }

    val textPaint = TextPaint().apply {
        color =  Color.WHITE
    }

    paint.apply {
        style = Paint.Style.STROKE
        strokeWidth = 1f
    }

    elements.forEach { el ->
        val elBounds = el.bounds
        // The integer Rect serves as both the outline and the text container, while the float x
        // and y of elBounds give the text origin.
        val bounds = elBounds.toRect()
        canvas.drawRect(bounds, paint)
        // Text is aligned in the center
        val text = el.text ?: el.contentDescription
        if (text != null) {
            // Falls back to 20 px when the element reports no text size.
            textPaint.textSize = el.textSizeInPx ?: 20f
            canvas.drawTextMultiline(
                text.toString(),
                elBounds.x,
                elBounds.y,
                textPaint,
                bounds,
            )
        }
    }
    return bitmap
}

private fun Canvas.drawTextMultiline(
    text: String,
    x: Float,
    y: Float,
    paint: TextPaint,
    bounds: Rect? = null,
) {
    val textBounds = Rect()
    paint.getTextBounds(text, 0, text.length, textBounds)
    val textWidth = textBounds.width()
    // The container is the element's bounds width, or the whole canvas width when no bounds are
    // passed.
    val containerWidth = bounds?.width() ?: width
    if (containerWidth < 0) {
        // StaticLayout.Builder fails on a negative width
        return
    }
    // The layout wraps text at the container width, so long text breaks into several lines.
    val textLayout = StaticLayout.Builder.obtain(
        text, 0, text.length,
        paint, containerWidth
    )
        .build()
    // calculate x and y position where your text will be placed
    var textX = x
    var textY = y

    // Example: with bounds 200 wide and a widest line of 120, textX moves 40 right; with height
    // 100 and a layout 40 high, textY moves 30 down.
    if (bounds != null) {
        // Horizontally center
        textX += (bounds.width() - textLayout.maxStaticLayoutWidth()) / 2f
        // Vertically center
        textY += (bounds.height() - textLayout.height) / 2f
    }

    // The translation is undone after drawing, so later rectangles use untranslated canvas
    // coordinates.
    withTranslation(textX, textY) {
        textLayout.draw(this)
    }
}

/**
 * Width of the widest laid-out line, rounded to whole pixels, falling back to the layout width
 * when there are no lines.
 */
private fun StaticLayout.maxStaticLayoutWidth(): Int {
    if (lineCount < 0) {
        return width
    }
    var maxWidth = -1
    for (idx in 0 until lineCount) {
        val lineWidth = getLineWidth(idx).roundToInt()
        if (lineWidth > maxWidth) {
            maxWidth = lineWidth
        }
    }
    if (maxWidth == -1) {
        return width
    }
    return maxWidth
}
