/*
 * Grades each interactive element handed over by AbraInteractiveRule on whether a role is set. It
 * produces one result per element, in list order, and a single warning when the list is empty.
 */
package ai.abra.sdk.rule.abra.interactive

import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.ResultType
import ai.abra.sdk.rule.abra.AbraRules
import ai.abra.sdk.rule.abra.orientation.AbraOrientationSnapshotHolder
import ai.abra.sdk.snapshot.abra.AbraElement
import ai.abra.sdk.snapshot.base.Snapshot

/**
 * Checks that every interactive element provides a programmatically determinable role.
 */
internal class AbraInteractiveRolePresentRule(
    snapshotHolder: AbraOrientationSnapshotHolder
) : AbraInteractiveRule(snapshotHolder) {

    override val rule: AbraRules = AbraRules.INTERACTIVE_ROLE_PRESENT

    override fun test(snapshot: Snapshot, interactiveElements: List<AbraElement>): List<Result> {
        // As with the name check, an empty list gives one WARNING attached to no element instead
        // of an empty result list, so the screen is still reported.
        if (interactiveElements.isEmpty()) {
            return listOf(
                result(
                    ResultType.WARNING, "No interactive elements detected on the screen.",
                    snapshot, null
                )
            )
        }

        return interactiveElements.map {
            // Only a null role fails; any non-null role passes whatever its label, and that label
            // is quoted in the success message.
            if (it.role == null) {
                result(
                    ResultType.ERROR, "Interactive element does not provide a " +
                            "programmatically determinable role.", snapshot, it
                )
            } else {
                result(
                    ResultType.SUCCESS, "Interactive element provides the " +
                            "programmatically determinable role: ‘${it.role?.label}’.", snapshot,
                    it
                )
            }
        }
    }
}
