/*
 * Pairs a caller-supplied function that builds a Snapshot for a given Orientation with the two
 * snapshot ids this holder declares.
 */
package ai.abra.sdk.rule.abra.orientation

import ai.abra.sdk.snapshot.abra.enums.Orientation
import ai.abra.sdk.snapshot.base.RuleSnapshotHolder
import ai.abra.sdk.snapshot.base.Snapshot

data class AbraOrientationSnapshotHolder(val getForOrientation: (Orientation) -> Snapshot) :
    RuleSnapshotHolder {

    companion object {
        const val PORTRAIT_ID = "orientation-portrait-snapshot"
        const val LANDSCAPE_ID = "orientation-landscape-snapshot"
    }

    /**
     * The order is fixed: portrait id first, then landscape.
     */
    override val ids: List<String> = listOf(
        PORTRAIT_ID, LANDSCAPE_ID
    )
}
