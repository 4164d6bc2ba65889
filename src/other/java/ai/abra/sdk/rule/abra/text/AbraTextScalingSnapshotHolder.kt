/*
 * Holds two caller-supplied functions that build Snapshots for normal and large text, and declares
 * two snapshot ids.
 */
package ai.abra.sdk.rule.abra.text

import ai.abra.sdk.snapshot.base.RuleSnapshotHolder
import ai.abra.sdk.snapshot.base.Snapshot

data class AbraTextScalingSnapshotHolder(
    val getForNormalText: () -> Snapshot,
    val getForLargeText: () -> Snapshot,
) : RuleSnapshotHolder {

    companion object {
        const val NORMAL_ID = "normal-text-scaling-snapshot"
        const val LARGE_ID = "large-text-scaling-snapshot"
    }

    /**
     * The normal id comes before the large id.
     */
    override val ids = listOf(
        NORMAL_ID,
        LARGE_ID,
    )
}
