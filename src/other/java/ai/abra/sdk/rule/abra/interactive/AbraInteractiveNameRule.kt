/*
 * Checks that each interactive element on the portrait-up snapshot has a content description at
 * least a configured number of characters long. The targets come from getInteractiveElements in
 * the base class, and the minimum comes from getIntValue. Each element yields exactly one SUCCESS
 * or ERROR result. A screen with no elements yields a single SUCCESS result with no element
 * attached.
 */
package ai.abra.sdk.rule.abra.interactive

import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.ResultType
import ai.abra.sdk.rule.RuleConfigKey
import ai.abra.sdk.rule.RuleConfigValue
import ai.abra.sdk.rule.abra.AbraRules
import ai.abra.sdk.rule.abra.orientation.AbraOrientationSnapshotHolder
import ai.abra.sdk.snapshot.abra.enums.Orientation

class AbraInteractiveNameRule(
    private val snapshotHolder: AbraOrientationSnapshotHolder,
    private val overrides: Map<RuleConfigKey, RuleConfigValue> = emptyMap()
) : AbraInteractiveRule() {
    override val rule = AbraRules.INTERACTIVE_NAME

    override fun test(): List<Result> {
        val snapshot = snapshotHolder.getForOrientation(Orientation.PORTRAIT_UP)
        val elements = getInteractiveElements(snapshot)

        // The minimum is read before the empty check, so it is fetched even when there are no
        // elements. With a minimum of 3, the description "OK" (length 2) fails and "Save" (length
        // 4) passes.
        val minimalMeaningfulLength = getIntValue(RuleConfigKey.MIN_MEANINGFUL_LENGTH)

        if (elements.isEmpty()) {
            return listOf(
                result(
                    type = ResultType.SUCCESS,
                    message = "No interactive elements detected on the screen",
                    snapshot = snapshot,
                    element = null
                )
            )
        }

        return elements.map { element ->
            val name = element.contentDescription

            // Null and empty descriptions get the missing-name error. The length test counts
            // characters as they are, so a description made only of spaces can pass if it is long
            // enough.
            return@map if (name == null || name.isEmpty()) {
                result(
                    type = ResultType.ERROR,
                    message = "The interactive element is missing a name",
                    snapshot = snapshot,
                    element = element
                )
            } else if (name.length < minimalMeaningfulLength) {
                result(
                    type = ResultType.ERROR,
                    message = "The interactive element's name does not meet the minimal length of ${minimalMeaningfulLength}",
                    snapshot = snapshot,
                    element = element
                )
            } else {
                result(
                    type = ResultType.SUCCESS,
                    message = "The interactive element has a valid name",
                    snapshot = snapshot,
                    element = element
                )
            }
        }
    }
}
