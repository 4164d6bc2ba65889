/*
 * Base of the focusable rules. It keeps the elements that take accessibility focus and hands them,
 * with the portrait snapshot, to the subclass's test.
 */
package ai.abra.sdk.rule.abra.focusable

import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.abra.AbraRule
import ai.abra.sdk.snapshot.abra.AbraElement
import ai.abra.sdk.snapshot.base.Snapshot
import ai.abra.sdk.snapshot.base.SnapshotType

abstract class AbraFocusableRule : AbraRule() {

    override fun getElements(snapshot: Snapshot): List<AbraElement> =
        super.getElements(snapshot).filter { it.isAccessibilityFocusable }

    abstract fun test(snapshot: Snapshot, elements: List<AbraElement>): List<Result>

    override fun test(snapshots: Map<SnapshotType, Snapshot>): List<Result> {
        val snapshot = snapshots.getValue(SnapshotType.ORIENTATION_PORTRAIT_SNAPSHOT)
        return test(snapshot, getElements(snapshot))
    }
}
