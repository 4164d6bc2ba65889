/*
 * Checks that the screen supports landscape-left orientation, reporting under the landscape
 * orientation rule.
 */
package ai.abra.sdk.rule.abra.orientation

import ai.abra.sdk.rule.abra.AbraRules
import ai.abra.sdk.snapshot.abra.enums.Orientation
import ai.abra.sdk.snapshot.base.SnapshotType

class AbraOrientationLandscapeRule : AbraOrientationRule(Orientation.LANDSCAPE_LEFT) {
    override val rule: AbraRules
        get() = AbraRules.ORIENTATION_LANDSCAPE

    /**
     * Both snapshots are required, though the inherited test reads only the landscape one.
     */
    override val requiredSnapshots: List<SnapshotType> = listOf(
        SnapshotType.ORIENTATION_PORTRAIT_SNAPSHOT,
        SnapshotType.ORIENTATION_LANDSCAPE_SNAPSHOT
    )
}
