/*
 * Measures every interactive target in dp and compares it with the minimum width and height,
 * giving one result per target. Pixel bounds are divided by the snapshot density and floored. An
 * undersized target gets a spacing check against every other target when a spacing threshold is
 * set. Otherwise, or when that check fails, it gets an error naming the short dimension.
 * Subclasses fix the thresholds and the rule id.
 */
package ai.abra.sdk.rule.abra.target

import ai.abra.sdk.R
import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.abra.interactive.AbraTargetRule
import ai.abra.sdk.snapshot.abra.AbraElement
import ai.abra.sdk.snapshot.base.Snapshot
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * Evaluates that all interactive elements meet the minimum dimensions
 * ([minimumWidth], [minimumHeight]).
 *
 * If interactive elements do not meet the minimum dimensions but do meet the minimum
 * spacing requirements, then the element is pass (spacing area is inherently part of the target).
 *
 * Optional minimum spacing ([minimumSpacing]) can be also verified.
 *
 * @param minimumWidth minimum tappable target width (dp).
 * @param minimumHeight minimum tappable target height (dp).
 * @param minimumSpacing minimum tappable target spacing (dp). No spacing threshold check by default.
 */
abstract class AbraTargetSizeRule(
    private val minimumWidth: Int,
    private val minimumHeight: Int,
    private val minimumSpacing: Int? = null
) : AbraTargetRule() {
    override fun test(snapshot: Snapshot, elements: List<AbraElement>): List<Result> {
        // An empty element list gives the inapplicable result rather than an empty list.
        return if (elements.isEmpty()) {
            inapplicable(
                message = context.getString(R.string.abra_target_size_rule_inapplicable),
                snapshot = snapshot
            )
        } else elements.map { target ->
            val width = floor(target.bounds.width / snapshot.density).roundToInt()
            // Dividing by density and flooring rounds fractional dp down. For example, 131 px at
            // density 3.0 is 43.67 dp, floored to 43, which fails a 44 dp minimum. roundToInt then
            // only converts the floored value.
            val height = floor(target.bounds.height / snapshot.density).roundToInt()

            val hasCorrectWidth = width >= minimumWidth
            val hasCorrectHeight = height >= minimumHeight
            // A null or empty name falls back to the localized unknown string in every message.
            val validName = target.name?.takeIf { it.isNotEmpty() } ?: context.getString(R.string.unknown)

            // Meeting both minimums passes without any spacing check.
            if (hasCorrectWidth && hasCorrectHeight) {
                success(
                    snapshot = snapshot,
                    element = target,
                    message = context.getString(
                        R.string.abra_target_size_correct_width_and_height,
                        validName,
                        width,
                        height
                    )
                )
            } else if (minimumSpacing != null) {
                // Spacing converts the other way, dp to pixels, to match the raw bounds. For
                // example, 24 dp at density 2.75 gives floor(66.0) = 66 px.
                val spacing = floor(minimumSpacing * snapshot.density).roundToInt()
                // Each undersized target is compared with all other elements, using intersects
                // with the pixel spacing; any hit makes spacing insufficient. The != check uses
                // equality, so an element equal to the target is skipped as well.
                val sufficientSpacing = elements.filter { other ->
                    other != target && other.bounds.intersects(target.bounds, spacing)
                }.isEmpty()

                // The success message reports the spacing threshold in dp, not the measured size.
                if (sufficientSpacing) {
                    success(
                        snapshot = snapshot,
                        element = target,
                        message = context.getString(
                            R.string.abra_target_size_sufficient_spacing,
                            validName,
                            minimumSpacing
                        )
                    )
                } else {
                    // At least one dimension failed here, so a passing width means height is the
                    // short side, and a passing height means width is.
                    if (hasCorrectWidth) {
                        error(
                            snapshot = snapshot,
                            element = target,
                            message = context.getString(
                                R.string.abra_target_size_insufficient_height,
                                validName,
                                height
                            )
                        )
                    } else if (hasCorrectHeight) {
                        error(
                            snapshot = snapshot,
                            element = target,
                            message = context.getString(
                                R.string.abra_target_size_insufficient_width,
                                validName,
                                width
                            )
                        )
                    } else {
                        error(
                            snapshot = snapshot,
                            element = target,
                            message = context.getString(
                                R.string.abra_target_size_insufficient_width_and_height,
                                validName,
                                width,
                                height
                            )
                        )
                    }
                }
            } else {
                // Without a spacing threshold an undersized target always fails. The message names
                // whichever dimension or dimensions fell below the minimum.
                if (hasCorrectWidth) {
                    error(
                        snapshot = snapshot,
                        element = target,
                        message = context.getString(
                            R.string.abra_target_size_insufficient_height,
                            validName,
                            height
                        )
                    )
                } else if (hasCorrectHeight) {
                    error(
                        snapshot = snapshot,
                        element = target,
                        message = context.getString(
                            R.string.abra_target_size_insufficient_width,
                            validName,
                            width
                        )
                    )
                } else {
                    error(
                        snapshot = snapshot,
                        element = target,
                        message = context.getString(
                            R.string.abra_target_size_insufficient_width_and_height,
                            validName,
                            width,
                            height
                        )
                    )
                }
            }
        }
    }
}
