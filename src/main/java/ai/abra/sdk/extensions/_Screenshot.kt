/*
 * Produces a screenshot bitmap for a UI Automator session. When the platform capture returns null,
 * it falls back to a black canvas and draws each semantic element on it as a thin white outline
 * with its text or content description centred inside. screenshot is the entry point.
 * drawTextMultiline wraps the text to the element's width with StaticLayout and translates the
 * canvas so the text block sits in the middle of the rectangle. maxStaticLayoutWidth supplies the
 * widest rendered line, so horizontal centring uses the real text width rather than the wrap
 * width. One Paint and one TextPaint are reused and mutated for every element, so textSize is set
 * again before each label is drawn.
 */
package ai.abra.sdk.extensions

import ai.abra.sdk.snapshot.base.SemanticElement

import android.app.UiAutomation
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.StaticLayout
import android.text.TextPaint

import androidx.test.uiautomator.UiDevice

import kotlin.math.roundToInt

/**
 * Takes a screenshot of the current screen and optionally overlays labels for UI elements.
 *
 * This function attempts to capture a screenshot using [UiAutomation.takeScreenshot].
 * If not possible a black screenshot is created and the element labels are drawn on top of it.
 */
public fun UiAutomation.screenshot(
    device: UiDevice,
    elements: List<SemanticElement<*, *>>? = null,
): Bitmap = takeScreenshot() ?: run {
    // The fallback bitmap uses the device's reported display size, so element bounds and the
    // canvas share one coordinate space.
    val width = device.displayWidth
    val height = device.displayHeight
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val paint = Paint().apply {
        color = Color.BLACK
        style = Paint.Style.FILL_AND_STROKE
        isAntiAlias = true
    }
    val canvas = Canvas(bitmap)
    // A freshly created ARGB_8888 bitmap is transparent, so this full-size fill is what makes the
    // background opaque black.
    canvas.drawRect(0F, 0F, width.toFloat(), height.toFloat(), paint)

    // nothing more to do if there are no elements
    if (elements.isNullOrEmpty()) {
        // With a null or empty element list the result is a plain black image.
        return bitmap
    }

    paint.apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 5F
    }
    val textPaint = TextPaint().apply {
        color = Color.WHITE
    }

    // Draw semantic elements
    paint.apply {
        style = Paint.Style.STROKE
        strokeWidth = 1f
    }

    for (element in elements) {
        val bounds = element.bounds
        val rect = bounds.toRect()

        // Draw Rectangles
        canvas.drawRect(rect, paint)

        // Draw text or content description
        val textToDraw = element.text ?: element.contentDescription
        if (textToDraw != null) {
            // Elements without a known text size are labelled at 20 px.
            textPaint.textSize = element.textSizeInPx ?: 20f
            drawTextMultiline(
                canvas = canvas,
                text = textToDraw.toString(),
                x = bounds.x.toFloat(),
                y = bounds.y.toFloat(),
                paint = textPaint,
                bounds = rect
            )
        }
    }

    return bitmap
}

/**
 * Draws multiline text on the canvas, constrained within optional bounds.
 *
 * This function uses [StaticLayout] for correct multiline text rendering and supports
 * horizontal and vertical alignment within the provided bounds. If no bounds are provided,
 * it falls back to drawing from the specified coordinates.
 *
 * @param canvas The [Canvas] to draw the text on.
 * @param text The string content to be rendered.
 * @param x The x-coordinate (start position or left bound).
 * @param y The y-coordinate (top position or top bound).
 * @param paint The [TextPaint] instance to define style, color, size.
 * @param bounds Optional [Rect] defining the area to fit and center the text into.
 */
private fun drawTextMultiline(
    canvas: Canvas,
    text: String,
    x: Float,
    y: Float,
    paint: TextPaint,
    bounds: Rect? = null,
) {
    val padding = Rect()
    paint.getTextBounds(text, 0, text.length, padding)
    val textWidth = padding.width() // not a max StaticLayout width!

    // The wrap width is the element's width when bounds are given, otherwise the whole canvas
    // width.
    val maxWidth = bounds?.width() ?: canvas.width
    if (maxWidth < 0) {
        return // not enough space for text
    }

    // StaticLayout breaks the text into lines no wider than maxWidth, so long labels wrap inside
    // the element instead of running past its right edge.
    val staticLayout = StaticLayout.Builder
        .obtain(text, 0, text.length, paint, maxWidth)
        .build()

    val textHeight = staticLayout.height // total height of all lines
    val maxLineWidth = maxStaticLayoutWidth(staticLayout)


    val drawX = if (bounds != null) {
        x + (maxWidth / 2f) - (maxLineWidth / 2f)
    } else {
        x
    }
    // Example: bounds height 100 and layout height 40 give drawY = y + 30; text taller than the
    // bounds gets a negative offset and spills equally above and below.
    val drawY = if (bounds != null) {
        y + (bounds.height() - textHeight) / 2f
    } else {
        y
    }

    // The layout always draws from its own origin, so the canvas is shifted to (drawX, drawY) and
    // restored in finally, keeping later element rectangles unshifted even if drawing throws.
    val saveCount = canvas.save()
    canvas.translate(drawX, drawY)
    try {
        staticLayout.draw(canvas)
    } finally {
        canvas.restoreToCount(saveCount)
    }
}

/**
 * Returns the widest line's width rounded to whole pixels; for example, lines of 118.4 and 90.6
 * give 118. It uses the layout's wrap width when no line width is found.
 */
private fun maxStaticLayoutWidth(staticLayout: StaticLayout): Int {
    val lineCount = staticLayout.lineCount
    if (lineCount < 0) {
        return staticLayout.width // failsafe
    }

    // Line widths are never negative, so the -1 sentinel survives only when the loop runs zero
    // times, i.e. the layout has no lines.
    var maxWidth = -1
    for (lineNo in 0 until lineCount) {
        val lineWidth = staticLayout.getLineWidth(lineNo).roundToInt()
        if (lineWidth > maxWidth) {
            maxWidth = lineWidth
        }
    }
    if (maxWidth == -1) {
        return staticLayout.width // failsafe
    }

    return maxWidth
}
