/*
 * Produces one result per element passed to test. An element gets an error when its name is null
 * or empty, and a success that names it otherwise. An empty list yields a single inapplicable
 * result instead. Elements come unchanged from the inherited getElements.
 */
package ai.abra.sdk.rule.abra.focusable

import ai.abra.sdk.R
import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.abra.AbraRules
import ai.abra.sdk.snapshot.abra.AbraElement
import ai.abra.sdk.snapshot.base.Snapshot

/**
 * Validates that focusable elements have a name present.
 *
 * The role of this rule is to validate that every focusable element has a non-empty name.
 */
class AbraFocusableNamePresentRule : AbraFocusableRule() {
    override val rule = AbraRules.FOCUSABLE_NAME_PRESENT

    override fun test(snapshot: Snapshot, elements: List<AbraElement>): List<Result> {
        if (elements.isEmpty()) {
            return inapplicable(
                context.getString(R.string.abra_focusable_name_present_inapplicable),
                snapshot
            )
        }

        return elements.map { element ->
            val name = element.name
            // Both a null name and a zero-length name count as missing, but a name made only of
            // spaces passes.
            if (name.isNullOrEmpty()) {
                error(
                    context.getString(R.string.abra_focusable_name_present_missing),
                    snapshot,
                    element
                )
            } else {
                success(
                    context.getString(R.string.abra_focusable_name_present_found, name),
                    snapshot,
                    element
                )
            }
        }
    }
}
