/*
 * Checks that the values exposed by focusable elements fit their role and any range they declare.
 * getElements keeps only elements that have a value: drop-down lists and seek controls are always
 * kept, and other roles are kept only when the value did not come from TEXT or CHILD_TEXT. For
 * each kept element, test gathers a warning when the role is missing or has no value, and an error
 * for each range bound the value breaks. A success is added only when nothing was flagged, and all
 * results are flattened into one list.
 */
package ai.abra.sdk.rule.abra.focusable

import ai.abra.sdk.R
import ai.abra.sdk.enums.AbraRole
import ai.abra.sdk.enums.AbraValue
import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.abra.AbraRules
import ai.abra.sdk.snapshot.abra.AbraElement
import ai.abra.sdk.snapshot.base.Snapshot

class AbraFocusableValueCorrectRule : AbraFocusableRule() {

    override val rule: AbraRules = AbraRules.FOCUSABLE_VALUE_CORRECT

    override fun getElements(snapshot: Snapshot): List<AbraElement> {
        return super.getElements(snapshot)
            .filter { element ->
                val value = element.value ?: return@filter false
                when (element.role) {
                    // These widgets are checked even when the value `source` is TEXT or CHILD_TEXT
                    AbraRole.ROLE_DROP_DOWN_LIST,
                    AbraRole.ROLE_SEEK_CONTROL -> true
                    else -> value.source !in listOf(AbraValue.Source.TEXT, AbraValue.Source.CHILD_TEXT)
                }
            }
    }

    override fun test(snapshot: Snapshot, elements: List<AbraElement>): List<Result> {
        if (elements.isEmpty()) {
            return inapplicable(
                message = context.getString(R.string.abra_focusable_value_correct_rule_inapplicable),
                snapshot = snapshot
            )
        }

        // With flatMap, one element can add several results, such as a warning plus a range error.
        return elements.flatMap { element ->
            val results = mutableListOf<Result>()
            val value = element.value as AbraValue
            val role = element.role

            // The warning does not end the checks, so the range checks below still run for the
            // same element.
            if (role == null || !role.hasValue()) {
                results.add(
                    warning(
                        message = context.getString(
                            R.string.abra_focusable_value_correct_unexpected_for_role,
                            value.value,
                            role
                        ),
                        snapshot = snapshot,
                        element = element
                    )
                )
            }

            element.rangeInfo?.let { range ->
                val currentValue = value.value.toFloat()

                if (currentValue < range.min) {
                    results.add(
                        error(
                            message = context.getString(
                                R.string.abra_focusable_value_correct_minimum_error,
                                currentValue,
                                range.min
                            ),
                            snapshot = snapshot,
                            element = element
                        )
                    )
                }

                if (currentValue > range.max) {
                    results.add(
                        error(
                            message = context.getString(
                                R.string.abra_focusable_value_correct_maximum_error,
                                currentValue,
                                range.max
                            ),
                            snapshot = snapshot,
                            element = element
                        )
                    )
                }
            }

            // A success is added only when the role warning and both range errors were all
            // skipped.
            if (results.isEmpty()) {
                results.add(
                    success(
                        message = context.getString(
                            R.string.abra_focusable_value_correct_all_checks_passed,
                            value.value
                        ),
                        snapshot = snapshot,
                        element = element,
                    )
                )
            }

            results
        }
    }

}
