/*
 * Checks that every enabled interactive element whose role calls for a state actually exposes one,
 * and returns one SUCCESS or ERROR result per such element. The test method receives the snapshot
 * and its interactive elements, filters them, resolves each element's state (tabs may borrow a
 * sibling's), and builds every Result through result().
 */
package ai.abra.sdk.rule.abra.interactive

import ai.abra.sdk.enums.Role
import ai.abra.sdk.extensions.hasState
import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.ResultType
import ai.abra.sdk.rule.abra.AbraRules
import ai.abra.sdk.rule.abra.orientation.AbraOrientationSnapshotHolder
import ai.abra.sdk.snapshot.abra.AbraElement
import ai.abra.sdk.snapshot.base.Snapshot

internal class AbraInteractiveStatePresentRule(
    snapshotHolder: AbraOrientationSnapshotHolder
) : AbraInteractiveRule(snapshotHolder) {

    override val rule = AbraRules.INTERACTIVE_STATE_PRESENT

    override fun test(
        snapshot: Snapshot,
        interactiveElements: List<AbraElement>
    ): List<Result> {
        // Disabled elements and elements with a null role are dropped here, so they never produce
        // any result, pass or fail.
        val elements = interactiveElements.filter {
            val role = it.role
            it.isEnabled && role != null && role.hasState()
        }

        // With nothing left after filtering, exactly one SUCCESS with a null element is returned,
        // so the list is never empty.
        if (elements.isEmpty()) {
            return listOf(
                result(
                    ResultType.SUCCESS,
                    "No interactive elements that require a programmatically determinable state are detected on the screen.",
                    snapshot,
                    null,
                )
            )
        }

        return elements.map { element ->
            val isTab = element.role == Role.ROLE_ACTION_BAR_TAB

            // A tab without its own state may take the state of the first sibling that has one
            val state = run {
                val elementState = element.state
                // The fallback applies only to tabs whose own state is null or empty, for example
                // tab state "" with sibling states [null, "selected"] gives "selected", while a
                // tab with no parent gets null and ends in ERROR.
                if (isTab && elementState.isNullOrEmpty()) {
                    val siblings = element.parent?.children
                    // If the tab is itself among its parent's children it is passed over, because
                    // its own state is empty.
                    siblings?.firstOrNull {
                        !it.state.isNullOrEmpty()
                    }?.state
                } else {
                    elementState
                }
            }

            when {
                // This tab branch is tested before the general one, so any tab with a state, own
                // or borrowed, gets the tab-specific message.
                isTab && !state.isNullOrEmpty() -> result(
                    ResultType.SUCCESS,
                    "Tab element or one of its siblings provides a programmatically determinable state: ‘$state’.",
                    snapshot,
                    element,
                )

                !state.isNullOrEmpty() -> result(
                    ResultType.SUCCESS,
                    "Interactive element provides the programmatically determinable state: ‘$state’.",
                    snapshot,
                    element
                )

                else -> result(
                    ResultType.ERROR,
                    "Interactive element does not provide a programmatically determinable state.",
                    snapshot,
                    element,
                )
            }
        }
    }
}
