/*
 * Checks text scaling by comparing a large-text snapshot with a normal-text snapshot of the same
 * screen. Only elements that report text character locations take part. The large-text elements
 * are paired with their normal-text counterparts through matches. For each pair, the average
 * per-character growth is compared with the expected factor of 2.0, and the pair passes or fails
 * depending on whether it falls within a 0.4 tolerance. Each pair produces one result, and that
 * result is attached to the normal snapshot and the normal element. Some private helpers compare
 * rectangle areas and estimate line wrapping.
 */
package ai.abra.sdk.rule.abra

import ai.abra.sdk.extension.matches
import ai.abra.sdk.helpers.Logger
import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.ResultType
import ai.abra.sdk.snapshot.abra.types.Bounds

import android.graphics.Rect
import android.graphics.RectF

import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.roundToInt

private const val NORMAL_TEXT_SCALE: Float = 1.0f
/**
 * This is the expected ratio of large to normal character size, so a perfectly scaled element
 * measures 2.0.
 */
private const val LARGE_TEXT_SCALE: Float = 2.0f
/**
 * A scale rate passes when it lies within 2.0 ± 0.4, that is, from 1.6 to 2.4 inclusive.
 */
private const val SCALE_THRESHOLD: Float = 0.4f

public class AbraTextScalingRule(
    internal val snapshotHolder: AbraTextScalingSnapshotHolder
) : AbraRule() {

    public override val rule: AbraRules = AbraRules.TEXT_SCALING

    @Override
    override fun test(): List<Result> {
        Logger.i("$title started")

        val largeSnapshot = snapshotHolder.getForLargeText()
        val normalSnapshot = snapshotHolder.getForNormalText()

        // Elements without character locations can't be measured, so they are dropped before
        // matching.
        val largeElements = largeSnapshot.allElements.filter { element ->
            element.textCharacterLocations.isNotEmpty()
        }
        Logger.i("Large text elements: ${largeElements.size}")

        val normalElements = normalSnapshot.allElements.filter { element ->
            element.textCharacterLocations.isNotEmpty()
        }
        Logger.i("Normal text elements: ${normalElements.size}")

        val isNoCharacterLocationDetected = largeElements.isEmpty()
        // This is true whenever any visible element exists, because mapping to text keeps the list
        // size, even when the text is empty.
        val isTextOnScreenPresented = largeSnapshot.allElements
            .filter { element -> element.isVisibleToUser }
            .map { element -> element.text }
            .isNotEmpty()

        // When the large snapshot has no measurable text but has visible elements, each visible
        // element is reported UNSUPPORTED and matching is skipped.
        if (isNoCharacterLocationDetected && isTextOnScreenPresented) {
            return largeSnapshot.allElements
                .filter { element -> element.isVisibleToUser }
                .map { element ->
                    result(
                        type = ResultType.UNSUPPORTED,
                        description = "The following text is not scaled properly " +
                            "'${element.text}'.",
                        snapshot = largeSnapshot,
                        element = element
                    )
                }
        }

        // Each pair holds the large element first and the normal element second, as read below.
        val matchedElements = largeElements.matches(normalElements)

        Logger.i("Matched ${matchedElements.size} elements with text character locations")

        // An empty match list gives one UNSUPPORTED result, attached to the first top-level
        // element or to null.
        if (matchedElements.isEmpty()) {
            return listOf(
                result(
                    type = ResultType.UNSUPPORTED,
                    description = "Unable to extract text character locations.",
                    snapshot = largeSnapshot,
                    element = largeSnapshot.elements.firstOrNull()
                )
            )
        }

        val textScaleFactor = LARGE_TEXT_SCALE

        Logger.i("textScaleFactor: $textScaleFactor")

        return matchedElements
            .map { pair ->
                // Compare the average character size of the large-text element with its normal-text counterpart
                val largeElement = pair.first
                val normalElement = pair.second

                val largeElementCharacterSize = largeElement.textCharacterSize
                val normalElementCharacterSize = normalElement.textCharacterSize

                // The width and height ratios are averaged. For example, large 20x30 against
                // normal 10x14 gives 2.0 and about 2.14, an average of about 2.07 and a delta of
                // about 0.07, which is SUCCESS. Large 15x21 against normal 10x14 gives 1.5 for
                // both, a delta of 0.5, which is ERROR.
                val widthScaleRate =
                    largeElementCharacterSize.width.toDouble() / normalElementCharacterSize.width
                val heightScaleRate =
                    largeElementCharacterSize.height.toDouble() / normalElementCharacterSize.height

                val scaleRate = (widthScaleRate + heightScaleRate) / 2

                // The delta is absolute, so text that grows too much, for example at a rate of
                // 2.5, fails just like text that grows too little.
                val delta = abs(scaleRate - textScaleFactor)
                if (delta > SCALE_THRESHOLD) {
                    result(
                        type = ResultType.ERROR,
                        description = "Text does not scale sufficiently. " +
                            "The textScaleFactor is: $textScaleFactor. " +
                            "The element scale is: $scaleRate. " +
                            "The difference is: $delta. " +
                            "The element text is: ${pair.first.text}.",
                        snapshot = normalSnapshot,
                        element = normalElement
                    )
                } else {
                    result(
                        type = ResultType.SUCCESS,
                        description = "The element with text '${normalElement.text}' has scaled " +
                            "successfully.",
                        snapshot = normalSnapshot,
                        element = normalElement
                    )
                }
            }
    }

    private fun isNewRectanglesBigger(
        oldRectangles: List<Bounds>,
        newRectangles: List<Bounds>
    ): Boolean {
        // The result is true only when the summed area of the new rectangles exceeds the old
        // total.
        return compareRectangles(oldRectangles, newRectangles) > 0
    }

    private fun isNewRectanglesSmaller(
        oldRectangles: List<Bounds>,
        newRectangles: List<Bounds>
    ): Boolean {
        return compareRectangles(oldRectangles, newRectangles) < 0
    }

    private fun compareRectangles(
        oldRectangles: List<Bounds>,
        newRectangles: List<Bounds>
    ): Int {
        // Both lists are cut to the shorter length before their areas are summed. With three old
        // rectangles and two new ones, only the first two of each are compared.
        val smallerListSize = minOf(oldRectangles.size, newRectangles.size)
        val totalOldArea = oldRectangles.take(smallerListSize)
            .fold(0.0f) { sum, rect -> sum + rect.area() }

        val totalNewArea = newRectangles.take(smallerListSize)
            .fold(0.0f) { sum, rect -> sum + rect.area() }

        // The result keeps only the sign of the new total minus the old total, and it is 0 when
        // the two are equal.
        return totalNewArea.compareTo(totalOldArea)
    }

    /**
     * This estimates whether text wraps within its bounds. For example, with bounds of 100x40, a
     * character size of 10x20 and 25 characters, the calculation gives 10 characters per line and
     * ceil(2.5) = 3 lines. That needs 60 in height, which exceeds 40, so the result is false.
     */
    private fun canTextFit(
        textCharacterSize: RectF,
        text: String,
        textBounds: Rect
    ): Boolean {
        val textLength = text.length
        val charWidth = textCharacterSize.width()
        val charHeight = textCharacterSize.height()
        val textBoundsWidth = textBounds.width().toFloat()
        val textBoundsHeight = textBounds.height().toFloat()

        // Calculate the number of characters that can fit per line
        val charsPerLine = (textBoundsWidth / charWidth).roundToInt()

        // Calculate the number of lines required to display the text
        val linesRequired = ceil(textLength.toDouble() / charsPerLine).roundToInt()

        // Calculate the total height required to display the text
        val totalTextHeight = linesRequired * charHeight

        // Check if the total text height fits within the text bounds height
        return totalTextHeight <= textBoundsHeight
    }
}
