/*
 * Enumerates the keys that index a rule configuration map, each carrying a camel-case
 * printableName string.
 */
package ai.abra.sdk.rule

/**
 * Keys representing the configuration options available for a ruleset.
 */
enum class RuleConfigKey(val printableName: String) {
    MIN_MEANINGFUL_LENGTH("minMeaningfulLength"),
    IMAGE_FILE_EXTENSIONS("imageFileExtensions"),
    IMAGE_LABEL_MEANINGFUL_LENGTH("imageLabelMeaningfulLength"),
    REDUNDANT_WORDS("redundantWords")
}
