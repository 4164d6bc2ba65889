/*
 * Checks that enabled focusable elements whose role has a value actually expose one. getElements
 * narrows the parent's focusable list to enabled elements with a non-null role whose hasValue() is
 * true. test maps each of these to exactly one result, or returns inapplicable when none are left.
 */
package ai.abra.sdk.rule.abra.focusable

import ai.abra.sdk.R
import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.abra.AbraRules
import ai.abra.sdk.snapshot.abra.AbraElement
import ai.abra.sdk.snapshot.base.Snapshot

class AbraFocusableValuePresentRule : AbraFocusableRule() {

    override val rule: AbraRules = AbraRules.FOCUSABLE_VALUE_PRESENT

    override fun getElements(snapshot: Snapshot): List<AbraElement> {
        return super.getElements(snapshot)
            .filter { element ->
                val role = element.role
                role != null && role.hasValue() && element.isEnabled
            }
    }

    override fun test(snapshot: Snapshot, elements: List<AbraElement>): List<Result> {
        if (elements.isEmpty()) {
            return inapplicable(
                message = context.getString(R.string.abra_focusable_value_present_rule_inapplicable),
                snapshot = snapshot
            )
        }

        return elements.map { element ->
            when (val value = element.value?.value) {
                null,
                "" -> {
                    error(
                        message = context.getString(R.string.abra_focusable_value_present_missing),
                        snapshot = snapshot,
                        element = element,
                    )
                }

                else -> {
                    success(
                        message = context.getString(
                            R.string.abra_focusable_value_present_found,
                            value
                        ),
                        snapshot = snapshot,
                        element = element,
                    )
                }
            }
        }
    }

}
