/*
 * Checks each focusable image element in a snapshot for a usable contentDescription and turns
 * every check into a Result. The snapshot comes from the holder's getForImageLabel supplier, and
 * thresholds and word lists come from the configuration, where caller overrides win over defaults.
 * Elements are filtered by class name and focusability, then each is judged by a fixed order of
 * checks, so only its first failure is reported.
 */
package ai.abra.sdk.rule.abra

import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.ResultType
import ai.abra.sdk.rule.RuleConfigKey
import ai.abra.sdk.rule.RuleConfigValue
import ai.abra.sdk.snapshot.abra.types.Sequence

class AbraImageLabelRule(
    private val snapshotHolder: AbraImageLabelSnapshotHolder,
    private val ruleConfigOverrides: Map<RuleConfigKey, RuleConfigValue> = emptyMap()
) : AbraRule() {
    override val rule: AbraRules = AbraRules.IMAGE_LABEL

    /**
     * Map plus keeps the right-hand value on key clashes, so an override for MIN_MEANINGFUL_LENGTH
     * replaces the default while untouched keys keep their default values.
     */
    override val configuration: Map<RuleConfigKey, RuleConfigValue>
        get() = defaultConfiguration + ruleConfigOverrides

    override fun test(): List<Result> {
        val snapshot = snapshotHolder.getForImageLabel()
        // An element qualifies only if its className exactly matches an entry in IMAGE_CLASS_LIST
        // and it is focusable either for the screen reader or in general, so unfocusable images
        // are never checked.
        val imageElements = snapshot.allElements.filter {
            val imageClassList = getStringListValue(RuleConfigKey.IMAGE_CLASS_LIST)
            return@filter imageClassList.contains(it.className) && (it.isScreenReaderFocusable || it.isFocusable)
        }
        val minimalMeaningfulLength = getIntValue(RuleConfigKey.MIN_MEANINGFUL_LENGTH)
        val redundantWords = getStringListValue(RuleConfigKey.REDUNDANT_WORDS)
        val possibleFileNames = getStringListValue(RuleConfigKey.POSSIBLE_FILE_NAMES)
        // With no qualifying images the rule yields a single SUCCESS result tied to no element, so
        // the returned list is never empty.
        if (imageElements.isEmpty()) {
            return listOf(result(ResultType.SUCCESS, "No image elements found.", snapshot, null))
        }

        return imageElements.map {
            val contentDescription: Sequence? = it.contentDescription
            when {
                contentDescription.isNullOrEmpty() -> {
                    return@map result(
                        ResultType.ERROR,
                        "The image element is missing a contentDescription.",
                        snapshot,
                        it
                    )
                }

                else -> {
                    // Checks run in the order length, file name, redundant word; with a minimum of
                    // 5, a four-character description fails on length and any other problems it
                    // has go unreported.
                    val hasMinimalMeaningfulLength =
                        contentDescription.length >= minimalMeaningfulLength
                    // Matching is substring containment, so a list entry flags the description
                    // when it appears anywhere inside it, even within a longer word.
                    val possibleFileNameList =
                        possibleFileNames.filter { contentDescription.contains(it) }
                    val redundantWordList = redundantWords.filter { contentDescription.contains(it) }
                    if (!hasMinimalMeaningfulLength) {
                        return@map result(
                            ResultType.ERROR,
                            "The image's contentDescription does not meet the minimal length of $minimalMeaningfulLength it currently has a length of ${contentDescription.length}.",
                            snapshot,
                            it
                        )
                    }
                    if (possibleFileNameList.isNotEmpty()) {
                        return@map result(
                            ResultType.ERROR,
                            "The image's contentDescription contains a possible file name, found the following possible file names: '${possibleFileNameList.joinToString()}'.",
                            snapshot,
                            it
                        )
                    }
                    if (redundantWordList.isNotEmpty()) {
                        return@map result(
                            ResultType.ERROR,
                            "The image's contentDescription contains one (or more) redundant word(s), found the following redundant words: '${redundantWordList.joinToString()}'.",
                            snapshot,
                            it
                        )
                    }
                }
            }
            return@map result(ResultType.SUCCESS, "The image has a valid contentDescription.", snapshot, it)
        }
    }
}
