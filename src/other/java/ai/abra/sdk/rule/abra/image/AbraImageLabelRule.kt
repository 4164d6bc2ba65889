/*
 * Checks the accessibility labels of image elements in the portrait-up snapshot and returns a list
 * of results. It first selects focusable elements whose class is on a configured list. It then
 * judges each element's contentDescription against a minimum length, a list of possible file names
 * and a list of redundant words. Each element yields exactly one result, and that result is the
 * first check the element fails.
 */
package ai.abra.sdk.rule.abra.image

import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.ResultType
import ai.abra.sdk.rule.RuleConfigKey
import ai.abra.sdk.rule.RuleConfigValue
import ai.abra.sdk.rule.abra.AbraRule
import ai.abra.sdk.rule.abra.AbraRules
import ai.abra.sdk.rule.abra.orientation.AbraOrientationSnapshotHolder
import ai.abra.sdk.snapshot.abra.enums.Orientation

/**
 * Entries in overrides take precedence over defaultConfiguration for the same key, and keys not
 * overridden keep their default values.
 */
internal class AbraImageLabelRule(
    private val snapshotHolder: AbraOrientationSnapshotHolder,
    private val overrides: Map<RuleConfigKey, RuleConfigValue> = emptyMap(),
) : AbraRule() {

    override val rule: AbraRules get() = AbraRules.IMAGE_LABEL
    /**
     * The getter rebuilds the merged map on every access, and in a map plus the right-hand entries
     * win.
     */
    override val configuration: Map<RuleConfigKey, RuleConfigValue>
        get() = defaultConfiguration + overrides

    override fun test(): List<Result> {
        // Only the portrait-up orientation is inspected, so the other orientations held by
        // snapshotHolder play no part in this rule.
        val snapshot = snapshotHolder.getForOrientation(Orientation.PORTRAIT_UP)
        // An element counts as an image only if its class name is on IMAGE_CLASS_LIST and it is
        // focusable in either sense. The list is looked up again for each element in this filter.
        val elements = snapshot
            .allElements
            .filter { element ->
                element.className in getStringListValue(RuleConfigKey.IMAGE_CLASS_LIST)
                        && (element.isScreenReaderFocusable || element.isFocusable)
            }
        // Each contentDescription is compared against this limit inclusively, so if it were 5, a
        // four-character description such as "Logo" would fail and "Logos" would pass.
        val minimalMeaningfulLength = getIntValue(RuleConfigKey.MIN_MEANINGFUL_LENGTH)
        val redundantWords = getStringListValue(RuleConfigKey.REDUNDANT_WORDS)
        val possibleFileNames = getStringListValue(RuleConfigKey.POSSIBLE_FILE_NAMES)

        return when {
            // With no matching images, the rule reports a single SUCCESS that is not tied to any
            // element.
            elements.isEmpty() -> listOf(
                result(
                    type = ResultType.SUCCESS,
                    message = "No image elements found.",
                    snapshot = snapshot
                )
            )
            else -> elements
                .map { element ->
                    element.contentDescription
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { contentDescription ->
                            val hasMinimalMeaningfulLength =
                                contentDescription.length >= minimalMeaningfulLength

                            // The contains matching here is a case-sensitive substring test, so an
                            // entry also matches inside longer words.
                            val foundPossibleFileNames = possibleFileNames.filter { local ->
                                contentDescription.contains(local)
                            }

                            // Both lists are scanned for every non-empty description, even when
                            // the length check ends evaluation for that element first.
                            val foundRedundantWords = redundantWords.filter { word ->
                                contentDescription.contains(word)
                            }

                            // The checks run in the order length, file name, redundant words. Only
                            // the first failing check is reported, even when several apply.
                            if (!hasMinimalMeaningfulLength) {
                                return@map result(
                                    type = ResultType.ERROR,
                                    message = "The image's contentDescription does not meet the minimal length of $minimalMeaningfulLength " +
                                            "it currently has a length of ${contentDescription.length}.",
                                    snapshot = snapshot,
                                    element = element
                                )
                            }

                            if (foundPossibleFileNames.isNotEmpty()) {
                                return@map result(
                                    type = ResultType.ERROR,
                                    message = "The image's contentDescription contains a possible file name, " +
                                            "found the following possible file names: '${
                                                foundPossibleFileNames
                                                    .joinToString()
                                            }'.",
                                    snapshot = snapshot,
                                    element = element
                                )
                            }

                            if (foundRedundantWords.isNotEmpty()) {
                                return@map result(
                                    type = ResultType.ERROR,
                                    message = "The image's contentDescription contains one (or more) redundant word(s), " +
                                            "found the following redundant words: '${
                                                foundRedundantWords
                                                    .joinToString()
                                            }'.",
                                    snapshot = snapshot,
                                    element = element
                                )
                            }
                        } ?: return@map result(
                        type = ResultType.ERROR,
                        message = "The image element is missing a contentDescription.",
                        snapshot = snapshot,
                        element = element
                    )
                    // Control reaches this line when all three checks pass. In that case the let
                    // block ends with an if whose value is Unit, which is not null, so the elvis
                    // branch for a missing or empty description is skipped.
                    result(
                        type = ResultType.SUCCESS,
                        message = "The image has a valid contentDescription.",
                        snapshot = snapshot,
                        element = element
                    )
                }
        }
    }

}
