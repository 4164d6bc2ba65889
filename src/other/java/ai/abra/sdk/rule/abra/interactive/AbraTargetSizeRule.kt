/*
 * Reports whether each interactive target on the portrait-up snapshot meets a minimum width and
 * height in dp. Subclasses supply the rule identity and the thresholds. AbraTargetSizeMinimumRule
 * runs this test first and then reworks its ERROR results. An empty screen produces one SUCCESS
 * result with no element; otherwise every target gets exactly one result.
 */
package ai.abra.sdk.rule.abra.interactive

import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.ResultType
import ai.abra.sdk.rule.abra.orientation.AbraOrientationSnapshotHolder
import ai.abra.sdk.snapshot.abra.enums.Orientation

import kotlin.math.roundToInt

abstract class AbraTargetSizeRule(internal val snapshotHolder: AbraOrientationSnapshotHolder, private val minimumWidth: Int, private val minimumHeight: Int) : AbraInteractiveRule() {
    override fun test(): List<Result> {
        val snapshot = snapshotHolder.getForOrientation(Orientation.PORTRAIT_UP)
        val targets = getInteractiveElements(snapshot)

        if (targets.isEmpty()) {
            return listOf(
                result(
                    type = ResultType.SUCCESS,
                    message = "No targets detected on the screen",
                    snapshot = snapshot,
                    element = null
                )
            )
        }

        return targets.map {
            // Bounds are in pixels and are divided by density before rounding. A 63 px wide target
            // at density 2.625 is 24 dp and passes a 24 dp minimum. A 62 px target gives 23.6,
            // which rounds to 24, so it passes too.
            val width = (it.bounds.width / snapshot.density).roundToInt()
            val height = (it.bounds.height / snapshot.density).roundToInt()
            val hasMinimumWidth = width >= minimumWidth
            val hasMinimumHeight = height >= minimumHeight

            return@map if (hasMinimumWidth && hasMinimumHeight) {
                result(
                    type = ResultType.SUCCESS,
                    message = "The target has sufficient width ($width dp) and height ($height dp).",
                    snapshot = snapshot,
                    element = it
                )
            } else if (!hasMinimumWidth && !hasMinimumHeight) {
                result(
                    type = ResultType.ERROR,
                    message = "The target has insufficient width ($width dp) and height ($height dp).",
                    snapshot = snapshot,
                    element = it
                )
            } else if (!hasMinimumWidth) {
                result(
                    type = ResultType.ERROR,
                    message = "The target has insufficient width ($width dp).",
                    snapshot = snapshot,
                    element = it
                )
            } else {
                // This branch is reached only when the width meets the minimum and the height does
                // not. Each failing message names only the dimensions that failed.
                result(
                    type = ResultType.ERROR,
                    message = "The target has insufficient height ($height dp).",
                    snapshot = snapshot,
                    element = it
                )
            }
        }
    }
}
