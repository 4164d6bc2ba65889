/*
 * Supplies the one snapshot the image label rule needs, pairing its id with a deferred supplier
 * that the rule invokes when its test runs.
 */
package ai.abra.sdk.rule.abra

import ai.abra.sdk.snapshot.base.RuleSnapshotHolder
import ai.abra.sdk.snapshot.base.Snapshot

data class AbraImageLabelSnapshotHolder(
    val getForImageLabel: () -> Snapshot,
) : RuleSnapshotHolder {
    override val ids: List<String> = listOf(NORMAL_IMAGE_LABEL_ID)

    companion object Companion {
        const val NORMAL_IMAGE_LABEL_ID = "image-label-snapshot"
    }
}
