/*
 * Reports whether enabled elements whose role carries a state actually expose one, giving one
 * result per element. An action bar tab with no state of its own borrows the first non-empty state
 * from another tab in the same list whose ancestor chain, taken with depth 3, shares an ancestor
 * with this element's chain. Elements that still have no state get an error.
 */
package ai.abra.sdk.rule.abra.focusable

import ai.abra.sdk.R
import ai.abra.sdk.enums.AbraRole
import ai.abra.sdk.extensions.getAncestorChain
import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.abra.AbraRules
import ai.abra.sdk.snapshot.abra.AbraElement
import ai.abra.sdk.snapshot.base.Snapshot

/**
 * Validates that focusable elements have state present.
 */
class AbraFocusableStatePresentRule : AbraFocusableRule() {
    override val rule = AbraRules.FOCUSABLE_STATE_PRESENT

    /**
     * Disabled elements, elements with no role and elements whose role lacks a state never reach
     * test.
     */
    override fun getElements(snapshot: Snapshot): List<AbraElement> {
        // Only run on enabled elements whose role carries a state
        return super.getElements(snapshot).filter { element ->
            val role = element.role
            element.isEnabled && role != null && role.hasState()
        }
    }

    override fun test(snapshot: Snapshot, elements: List<AbraElement>): List<Result> {
        if (elements.isEmpty()) {
            return inapplicable(
                context.getString(R.string.abra_focusable_state_present_rule_inapplicable),
                snapshot
            )
        }

        return elements.map { element ->
            val isTab = element.role == AbraRole.ROLE_ACTION_BAR_TAB
            var state = element.state
            
            if (isTab) {
                if (state.isNullOrEmpty()) {
                    // Take the state from a sibling tab sharing a close ancestor
                    val elementAncestors = element.getAncestorChain()
                    // Only elements already passed in are searched, so a tab dropped by
                    // getElements, such as a disabled one, never supplies a state. The element
                    // itself is in the list but is skipped, because its own state is empty.
                    state = elements
                        .filter { 
                            it.role == AbraRole.ROLE_ACTION_BAR_TAB && 
                            it.getAncestorChain(3).any { ancestor -> elementAncestors.contains(ancestor) } 
                        }
                        .firstOrNull { !it.state.isNullOrEmpty() }
                        ?.state
                }
            }

            if (!state.isNullOrEmpty()) {
                // A tab with its own non-empty state also takes this branch and gets the sibling
                // message.
                if (isTab) {
                    success(
                        context.getString(R.string.abra_focusable_state_present_found_in_tab_sibling, state),
                        snapshot,
                        element
                    )
                } else {
                    success(
                        context.getString(R.string.abra_focusable_state_present_found, state),
                        snapshot,
                        element
                    )
                }
            } else {
                error(
                    context.getString(R.string.abra_focusable_state_present_missing),
                    snapshot,
                    element
                )
            }
        }
    }
}
