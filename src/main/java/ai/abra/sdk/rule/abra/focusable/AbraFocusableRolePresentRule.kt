/*
 * Gives each element one result: an error when its role is null or fails isRole, and otherwise a
 * success that names the role. An empty element list yields a single inapplicable result. Elements
 * come unfiltered from the inherited getElements.
 */
package ai.abra.sdk.rule.abra.focusable

import ai.abra.sdk.R
import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.Rules
import ai.abra.sdk.rule.abra.AbraRules
import ai.abra.sdk.snapshot.abra.AbraElement
import ai.abra.sdk.snapshot.base.Snapshot

/**
 * Validates that focusable elements have role present.
 *
 * The role of this rule is to validate that every focusable element has an
 * accessibility role set.
 */
class AbraFocusableRolePresentRule : AbraFocusableRule() {
    override val rule: Rules = AbraRules.FOCUSABLE_ROLE_PRESENT

    override fun test(snapshot: Snapshot, elements: List<AbraElement>): List<Result> {
        if (elements.isEmpty()) {
            return inapplicable(
                context.getString(R.string.abra_focusable_role_present_inapplicable),
                snapshot
            )
        }

        return elements.map { element ->
            val role = element.role
            // The null test comes first, and short-circuiting keeps isRole from being called on a
            // null role.
            if (role == null || !role.isRole()) {
                error(
                    context.getString(R.string.abra_focusable_role_present_missing),
                    snapshot,
                    element
                )
            } else {
                success(
                    context.getString(R.string.abra_focusable_role_present_found, role),
                    snapshot,
                    element
                )
            }
        }
    }
}
