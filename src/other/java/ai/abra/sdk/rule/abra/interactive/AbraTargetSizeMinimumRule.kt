/*
 * Extends the size check with a spacing exemption: an undersized target passes when no other
 * target's bounds intersect it under the spacing diameter. It reruns the parent test and collects
 * every element attached to its results. Only ERROR results are rewritten, so SUCCESS results,
 * including the empty-screen one, pass through unchanged. An undersized target with a nearby
 * target keeps ERROR, and a spacing note is appended to its message.
 */
package ai.abra.sdk.rule.abra.interactive

import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.ResultType
import ai.abra.sdk.rule.abra.AbraRules
import ai.abra.sdk.rule.abra.orientation.AbraOrientationSnapshotHolder
import ai.abra.sdk.snapshot.abra.enums.Orientation

import kotlin.math.roundToInt

class AbraTargetSizeMinimumRule(
    snapshotHolder: AbraOrientationSnapshotHolder,
    minimumWidth: Int = 24,
    minimumHeight: Int = 24,
    private val minimumSpacing: Int = 24
) : AbraTargetSizeRule(snapshotHolder, minimumWidth, minimumHeight) {
    override val rule = AbraRules.TARGET_SIZE_MINIMUM

    override fun test(): List<Result> {
        val results = super.test()
        val snapshot = snapshotHolder.getForOrientation(Orientation.PORTRAIT_UP)
        val targets = results.flatMap { it.elements }
        // Spacing is given in dp and converted to pixels here; 24 dp at density 2.625 gives a
        // diameter of 63 px.
        val diameter = (minimumSpacing * snapshot.density).roundToInt()

        return results.map {
            if (it.metadata.type != ResultType.ERROR) {
                return@map it
            }

            // An undersized target still passes if no other target lies within the spacing diameter
            var overlaps = false

            for (element in it.elements) {
                for (target in targets) {
                    // Elements belonging to the same result are skipped, so a target is never
                    // compared with itself.
                    if (!it.elements.contains(target) && target.bounds.intersects(element.bounds, diameter)) {
                        overlaps = true
                    }
                }
            }

            if (overlaps) {
                return@map it.copy(
                    metadata = it.metadata.copy(
                        message = it.metadata.message + " The target has insufficient spacing to other targets."
                    )
                )
            } else {
                return@map it.copy(
                    metadata = it.metadata.copy(
                        type = ResultType.SUCCESS,
                        message = "The target has sufficient spacing to other targets. ${it.metadata.message}"
                    )
                )
            }
        }
    }
}
