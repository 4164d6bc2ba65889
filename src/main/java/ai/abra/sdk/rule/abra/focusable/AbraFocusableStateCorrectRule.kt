/*
 * Checks that an element carrying a state also has a role whose hasState is true. It warns when
 * that is not so, and otherwise records one success that names the state. getElements keeps only
 * elements with a state that is not null. An empty filtered list produces a single inapplicable
 * result.
 */
package ai.abra.sdk.rule.abra.focusable

import ai.abra.sdk.R
import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.abra.AbraRules
import ai.abra.sdk.snapshot.abra.AbraElement
import ai.abra.sdk.snapshot.base.Snapshot

/**
 * Validates that focusable elements have correct state values.
 *
 * The role of this rule is to validate that every focusable element with a state
 * has a role that is expected to carry a state.
 */
class AbraFocusableStateCorrectRule : AbraFocusableRule() {
    override val rule = AbraRules.FOCUSABLE_STATE_CORRECT

    /**
     * Without this filter, the cast of state to String in test would throw for an element that has
     * no state.
     */
    override fun getElements(snapshot: Snapshot): List<AbraElement> {
        // Only run on elements with a state
        return super.getElements(snapshot).filter { element ->
            element.state != null
        }
    }

    override fun test(snapshot: Snapshot, elements: List<AbraElement>): List<Result> {
        if (elements.isEmpty()) {
            return inapplicable(
                context.getString(R.string.abra_focusable_state_correct_rule_inapplicable),
                snapshot
            )
        }

        return elements.flatMap { element ->
            val results = mutableListOf<Result>()
            val state = element.state as String
            val role = element.role

            // A null role gets the same warning as a role without state, and null is then passed
            // as the role argument of the message.
            if (role == null || !role.hasState()) {
                // Softly warn if the state is set but not the expected role
                results.add(
                    warning(
                        context.getString(
                            R.string.abra_focusable_state_correct_unexpected_for_role,
                            state,
                            role
                        ),
                        snapshot,
                        element
                    )
                )
            }

            // Each element gets exactly one result, either the warning above or this success.
            if (results.isEmpty()) {
                results.add(
                    success(
                        context.getString(R.string.abra_focusable_state_correct_all_checks_passed, state),
                        snapshot,
                        element
                    )
                )
            }

            results
        }
    }
}
