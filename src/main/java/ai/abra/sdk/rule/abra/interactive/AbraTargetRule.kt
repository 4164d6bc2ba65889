/*
 * Base of the target size rules. It keeps the elements that are touch targets and hands them,
 * with the portrait snapshot, to the subclass's test.
 */
package ai.abra.sdk.rule.abra.interactive

import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.abra.AbraRule
import ai.abra.sdk.snapshot.abra.AbraElement
import ai.abra.sdk.snapshot.base.Snapshot
import ai.abra.sdk.snapshot.base.SnapshotType

abstract class AbraTargetRule : AbraRule() {

    override fun getElements(snapshot: Snapshot): List<AbraElement> =
        super.getElements(snapshot).filter { it.isTarget }

    abstract fun test(snapshot: Snapshot, elements: List<AbraElement>): List<Result>

    override fun test(snapshots: Map<SnapshotType, Snapshot>): List<Result> {
        val snapshot = snapshots.getValue(SnapshotType.ORIENTATION_PORTRAIT_SNAPSHOT)
        return test(snapshot, getElements(snapshot))
    }
}
