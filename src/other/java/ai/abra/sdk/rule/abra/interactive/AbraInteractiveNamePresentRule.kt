/*
 * Grades each interactive element handed over by AbraInteractiveRule on whether it has a non-empty
 * name. It produces one result per element, in list order, and a single warning when the list is
 * empty.
 */
package ai.abra.sdk.rule.abra.interactive

import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.ResultType
import ai.abra.sdk.rule.abra.AbraRules
import ai.abra.sdk.rule.abra.orientation.AbraOrientationSnapshotHolder
import ai.abra.sdk.snapshot.abra.AbraElement
import ai.abra.sdk.snapshot.base.Snapshot

/**
 * Checks that every interactive element provides a programmatically determinable name.
 */
internal class AbraInteractiveNamePresentRule(
    snapshotHolder: AbraOrientationSnapshotHolder
) : AbraInteractiveRule(snapshotHolder) {

    override val rule: AbraRules = AbraRules.INTERACTIVE_NAME_PRESENT

    override fun test(snapshot: Snapshot, interactiveElements: List<AbraElement>): List<Result> {
        // Returning one WARNING tied to a null element keeps the result list non-empty, so a
        // screen with no interactive elements is flagged instead of reported as passing.
        if (interactiveElements.isEmpty()) {
            return listOf(
                result(
                    ResultType.WARNING, "No interactive elements detected on the screen.",
                    snapshot, null
                )
            )
        }

        return interactiveElements.map {
            // Null and empty names fail alike, while a name of only spaces passes and is quoted as
            // it is in the success message.
            if (it.name.isNullOrEmpty()) {
                result(
                    ResultType.ERROR, "Interactive element does not provide a " +
                            "programmatically determinable name.", snapshot, it
                )
            } else {
                result(
                    ResultType.SUCCESS, "Interactive element provides the " +
                            "programmatically determinable name: ‘${it.name}’.", snapshot,
                    it
                )
            }
        }
    }
}
