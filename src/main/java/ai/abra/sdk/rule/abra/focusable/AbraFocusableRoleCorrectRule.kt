/*
 * Warns when an element is clickable even though its role is not interactive, and otherwise
 * records one success that names the role. getElements narrows the inherited element list to
 * elements whose role is not null. Each element builds its own result list, which flatMap joins
 * into one list.
 */
package ai.abra.sdk.rule.abra.focusable

import ai.abra.sdk.R
import ai.abra.sdk.enums.AbraRole
import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.abra.AbraRules
import ai.abra.sdk.snapshot.abra.AbraElement
import ai.abra.sdk.snapshot.base.Snapshot

/**
 * Validates that focusable elements have correct roles.
 *
 * The role of this rule is to warn when a clickable focusable element has a
 * role that is not interactive.
 */
class AbraFocusableRoleCorrectRule : AbraFocusableRule() {
    override val rule = AbraRules.FOCUSABLE_ROLE_CORRECT

    /**
     * This filter is what makes the cast of role to AbraRole in test succeed; without it, an
     * element with no role would throw there.
     */
    override fun getElements(snapshot: Snapshot): List<AbraElement> {
        // Only run on elements with a role
        return super.getElements(snapshot).filter { element ->
            element.role != null
        }
    }

    override fun test(snapshot: Snapshot, elements: List<AbraElement>): List<Result> {
        if (elements.isEmpty()) {
            return inapplicable(
                context.getString(R.string.abra_focusable_role_correct_rule_inapplicable),
                snapshot
            )
        }

        return elements.flatMap { element ->
            val results = mutableListOf<Result>()
            val role = element.role as AbraRole

            // Only the two conditions together are flagged: a non-interactive role on an element
            // that is not clickable passes.
            if (!role.isInteractive()) {
                if (element.isClickable) {
                    results.add(
                        warning(
                            context.getString(
                                R.string.abra_focusable_role_correct_not_interactive,
                                role
                            ),
                            snapshot,
                            element
                        )
                    )
                }
            }

            // The success is added only when no warning was, so each element ends with exactly one
            // result.
            if (results.isEmpty()) {
                results.add(
                    success(
                        context.getString(R.string.abra_focusable_role_correct_all_checks_passed, role),
                        snapshot,
                        element
                    )
                )
            }

            results
        }
    }
}
