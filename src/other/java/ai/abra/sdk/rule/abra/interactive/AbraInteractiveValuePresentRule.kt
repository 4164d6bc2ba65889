/*
 * Checks that each enabled interactive element whose role calls for a value exposes a non-empty
 * one, giving one SUCCESS or ERROR per such element, or a single element-less SUCCESS when none
 * qualify.
 */
package ai.abra.sdk.rule.abra.interactive

import ai.abra.sdk.extensions.hasValue
import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.ResultType
import ai.abra.sdk.rule.abra.AbraRules
import ai.abra.sdk.rule.abra.orientation.AbraOrientationSnapshotHolder
import ai.abra.sdk.snapshot.abra.AbraElement
import ai.abra.sdk.snapshot.base.Snapshot

internal class AbraInteractiveValuePresentRule(
    snapshotHolder: AbraOrientationSnapshotHolder
) : AbraInteractiveRule(snapshotHolder) {

    override val rule = AbraRules.INTERACTIVE_VALUE_PRESENT

    override fun test(
        snapshot: Snapshot,
        interactiveElements: List<AbraElement>
    ): List<Result> {
        // Disabled elements and those with a null role are excluded and produce no result at all.
        val elements = interactiveElements.filter {
            val role = it.role
            it.isEnabled && role != null && role.hasValue()
        }

        if (elements.isEmpty()) {
            return listOf(
                result(
                    ResultType.SUCCESS,
                    "No interactive elements that require a programmatically determinable value are detected on the screen.",
                    snapshot,
                    null,
                )
            )
        }

        return elements.map { element ->
            when (val value = element.value) {
                // Only null and the exact empty string count as missing, so a value of " " is
                // reported as SUCCESS with ‘ ’ in the message.
                null, "" -> result(
                    ResultType.ERROR,
                    "Interactive element does not provide a programmatically determinable value.",
                    snapshot,
                    element
                )
                else -> result(
                    ResultType.SUCCESS,
                    "Interactive element provides the programmatically determinable value: ‘$value’.",
                    snapshot,
                    element
                )
            }
        }
    }
}
