/*
 * Holds two snapshot providers for the text scaling rule, one for normal text and one for large
 * text, and declares the ID of each.
 */
package ai.abra.sdk.rule.abra

import ai.abra.sdk.snapshot.base.RuleSnapshotHolder
import ai.abra.sdk.snapshot.base.Snapshot

public data class AbraTextScalingSnapshotHolder(
    val getForNormalText: () -> Snapshot,
    val getForLargeText: () -> Snapshot
) : RuleSnapshotHolder {

    /**
     * The IDs list normal first, then large.
     */
    override val ids: List<String> = listOf(NORMAL_ID, LARGE_ID)

    public companion object {

        public const val NORMAL_ID: String = "normal-text-scaling-snapshot"
        public const val LARGE_ID: String = "large-text-scaling-snapshot"
    }
}
