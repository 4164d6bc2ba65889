/*
 * Checks the accessible name of each focusable element in a snapshot for text problems and reports
 * every problem found as an error or a warning for that element, or one success when none is
 * found. getElements narrows the base class's focusable elements to those with a non-empty name.
 * test then runs every check on each name, using the configured image extensions and the
 * snapshot's locale. The private helpers do the character- and substring-level scans that test
 * relies on. The configuration merges the defaults with the constructor overrides.
 */
package ai.abra.sdk.rule.abra.focusable

import ai.abra.sdk.R
import ai.abra.sdk.enums.AbraRole
import ai.abra.sdk.extensions.isAscii
import ai.abra.sdk.helpers.StringMatcher
import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.RuleConfigKey
import ai.abra.sdk.rule.RuleConfigValue
import ai.abra.sdk.rule.abra.AbraRules
import ai.abra.sdk.snapshot.abra.AbraElement
import ai.abra.sdk.snapshot.base.Snapshot
import java.util.Locale

/**
 * Ensures that all focusable elements have correct names. Applicable to focusable elements that have a name.
 */
class AbraFocusableNameCorrectRule(
    private val overrides: Map<RuleConfigKey, RuleConfigValue> = emptyMap()
) : AbraFocusableRule() {
    override val rule: AbraRules = AbraRules.FOCUSABLE_NAME_CORRECT

    /**
     * Overrides win on duplicate keys because the right-hand map replaces entries from the left
     * one, so passing IMAGE_FILE_EXTENSIONS replaces the whole default list.
     */
    override val configuration: Map<RuleConfigKey, RuleConfigValue>
        get() = defaultConfiguration + overrides

    /**
     * Matches two punctuation characters with optional whitespace between them, such as "!!" or ".
     * ,". It is compiled on first use.
     */
    private val duplicatePunctuationRegex by lazy {
        Regex("\\p{P}\\s*\\p{P}")
    }
    /**
     * Matches names of two or more ASCII characters that contain no space, unless the name is
     * capitalised words such as "Logo" or "Home Page". For example, "img_logo01" matches, while
     * "Logo" and "my logo" do not.
     */
    private val fileNameRegex = Regex("^(?![A-Z][a-z]+( [a-zA-Z]+)*$)(?!.* )[\\x00-\\x7F]{2,}$")

    override fun getElements(snapshot: Snapshot): List<AbraElement> {
        return super.getElements(snapshot).filter {
            // Filtering out null and empty names here is what lets test use name!!, first() and
            // last() without failing.
            !it.name.isNullOrEmpty()
        }
    }

    override fun test(
        snapshot: Snapshot,
        elements: List<AbraElement>
    ): List<Result> {
        // With no named focusable elements, the whole rule reports a single inapplicable result
        // instead of per-element results.
        if (elements.isEmpty()) {
            return inapplicable(
                context.getString(R.string.abra_focusable_name_correct_rule_inapplicable),
                snapshot
            )
        }
        val imageExtensions = getStringListValue(RuleConfigKey.IMAGE_FILE_EXTENSIONS)
        // The active locale is preferred, falling back to the default, and is passed only to
        // StringMatcher.
        val localeTag = snapshot.locales.activeLocale ?: snapshot.locales.defaultLocale
        val locale = Locale.forLanguageTag(localeTag)
        // Each element yields its own list of results: errors are added first, then warnings, in
        // the order the checks appear below.
        return elements.flatMap { element ->
            val results: MutableList<Result> = mutableListOf()
            val name = element.name!!
            val whiteSpaceCharacters = findWhitespaceCharacters(name)
            // Because every character is whitespace, the counts are equal; for example, "  " gives
            // 2 == 2. Such a name also triggers the leading and trailing whitespace warnings
            // further down.
            if (whiteSpaceCharacters.size == name.length) {
                results.add(
                    error(
                        context.getString(
                            R.string.abra_focusable_name_correct_whitespace_only,
                            name
                        ),
                        snapshot,
                        element
                    )
                )
            }
            val invalidCharacters = findInvalidCharacters(name)
            if (invalidCharacters.isNotEmpty()) {
                results.add(
                    error(
                        context.getString(
                            R.string.abra_focusable_name_correct_invalid_characters,
                            name,
                            invalidCharacters.joinToString(", ")
                        ),
                        snapshot,
                        element
                    )
                )
            }
            val content = findDuplicateContent(name)
            if (!content.isNullOrEmpty()) {
                results.add(
                    error(
                        context.getString(
                            R.string.abra_focusable_name_correct_duplicate_content,
                            name,
                            content
                        ),
                        snapshot,
                        element
                    )
                )
            }
            // Only a single ASCII letter counts as too short, so "X" is reported but "7" or "é" is
            // not.
            if (name.length == 1) {
                val first = name.first()
                if (first.isAscii() && first.isLetter()) {
                    results.add(
                        error(
                            context.getString(
                                R.string.abra_focusable_name_correct_too_short,
                                name,
                                1
                            ), snapshot, element
                        )
                    )
                }
            }
            if (name == element.stateDescription.toString()) {
                results.add(
                    error(
                        context.getString(
                            R.string.abra_focusable_name_correct_duplicate_state_description,
                            name,
                            element.stateDescription
                        ),
                        snapshot,
                        element
                    )
                )
            }
            // The comparison is a case-insensitive suffix match that includes the dot, so
            // "logo.PNG" matches "png". Only the first matching extension in the configured order
            // is reported.
            val foundExtension = imageExtensions.firstOrNull { name.endsWith(".$it", true) }
            if (foundExtension != null) {
                results.add(
                    error(
                        context.getString(
                            R.string.abra_focusable_name_correct_image_extension,
                            name,
                            foundExtension
                        ), snapshot, element
                    )
                )
            }
            // The file-name heuristic is applied only to elements with the image role, and it
            // yields a warning rather than an error.
            if (element.role == AbraRole.ROLE_IMAGE && isFileName(name)) {
                results.add(
                    warning(
                        context.getString(
                            R.string.abra_focusable_name_correct_file_name,
                            name
                        ),
                        snapshot,
                        element
                    )
                )
            }
            // Each match is reported separately; for example, "Wait!! Now?!" yields "!!" and "?!".
            val punctuationCharacters = findDuplicatePunctuation(name)
            if (punctuationCharacters.isNotEmpty()) {
                results.add(
                    warning(
                        context.getString(
                            R.string.abra_focusable_name_correct_duplicate_punctuation,
                            name,
                            punctuationCharacters.joinToString(", ")
                        ),
                        snapshot,
                        element
                    )
                )
            }
            val firstCharacter = name.first()
            if (firstCharacter.isWhitespace()) {
                results.add(
                    warning(
                        context.getString(
                            R.string.abra_focusable_name_correct_leading_whitespace,
                            name,
                            firstCharacter
                        ),
                        snapshot,
                        element
                    )
                )
            }
            val lastCharacter = name.last()
            if (lastCharacter.isWhitespace()) {
                results.add(
                    warning(
                        context.getString(
                            R.string.abra_focusable_name_correct_trailing_whitespace,
                            name,
                            lastCharacter
                        ),
                        snapshot,
                        element
                    )
                )
            }
            // StringMatcher returns a nullable list, and null or empty adds nothing. Role words
            // are checked for every element, with one warning per match.
            StringMatcher.matches(name, listOf(StringMatcher.Category.ROLE), locale)?.forEach {
                results.add(
                    warning(
                        context.getString(
                            R.string.abra_focusable_name_correct_contains,
                            name,
                            it.text
                        ),
                        snapshot,
                        element
                    )
                )
            }
            // Container, hint, state and value words are flagged only for interactive elements.
            if (element.isInteractive) {
                StringMatcher.matches(
                    name,
                    listOf(
                        StringMatcher.Category.CONTAINER,
                        StringMatcher.Category.HINT,
                        StringMatcher.Category.STATE,
                        StringMatcher.Category.VALUE
                    ),
                    locale
                )?.forEach {
                    results.add(
                        warning(
                            context.getString(
                                R.string.abra_focusable_name_correct_contains,
                                name,
                                it.text
                            ),
                            snapshot,
                            element
                        )
                    )
                }
            }
            // The success result is added only when no error or warning was produced for this
            // element.
            if (results.isEmpty()) {
                results.add(
                    success(
                        context.getString(
                            R.string.abra_focusable_name_correct_all_checks_passed,
                            name
                        ),
                        snapshot,
                        element
                    )
                )
            }
            results
        }
    }

    private fun findInvalidCharacters(name: String): List<String> {
        val invalidCharacters = mutableListOf<String>()
        // Iterating code points rather than chars keeps each supplementary character, such as a
        // private-use character from plane 15, as one entry instead of two surrogates.
        name.codePoints().toArray().forEach { codePoint ->
            val reason = when {
                // The when picks the first reason that applies, so each code point is reported at
                // most once. For example, U+FFFD is reported as "replacement character" and not
                // tested further.
                codePoint == 0xFFFC || codePoint == 0xFFFD -> "replacement character"
                isNonCharacterCodePoint(codePoint) -> "non-character"
                Character.getType(codePoint) == Character.UNASSIGNED.toInt() -> "unassigned character"
                // Control characters that count as whitespace, such as tab and newline, are not
                // reported here.
                Character.getType(codePoint) == Character.CONTROL.toInt() &&
                        !Character.isWhitespace(codePoint) -> "control character"

                Character.getType(codePoint) == Character.PRIVATE_USE.toInt() -> "private use character"
                codePoint == 0xFFF9 || codePoint == 0xFFFA || codePoint == 0xFFFB -> "non-readable formatting character"
                else -> return@forEach
            }
            // The code point is formatted as at least four hex digits, for example "U+0007
            // (control character)".
            invalidCharacters.add(
                "U+%04X (%s)".format(
                    codePoint,
                    reason
                )
            )
        }
        return invalidCharacters
    }

    private fun findDuplicatePunctuation(name: String): List<String> {
        return duplicatePunctuationRegex.findAll(name)
            .map { it.value }
            .toList()
    }

    private fun findDuplicateContent(name: String): String? {
        // Splits the trimmed name at every whitespace position and compares the two trimmed
        // halves. For "Log in Log in", the space at index 6 gives "Log in" on both sides, so "Log
        // in" is returned.
        val trimmed = name.trim()
        for (i in trimmed.indices) {
            if (trimmed[i].isWhitespace()) {
                val left = trimmed.substring(0, i).trim()
                val right = trimmed.substring(i + 1).trim()
                if (left.isNotEmpty() && left == right) {
                    return left
                }
            }
        }
        // The second pass compares adjacent non-blank lines, so "OK\n\nOK" returns "OK" because
        // the blank line is removed first.
        val lines = name
            .lines()
            .map {
                it.trim()
            }
            .filter {
                it.isNotEmpty()
            }
        // The range is empty when there are fewer than two lines, so the loop body does not run.
        for (i in 1..<lines.size) {
            if (lines[i] == lines[i - 1]) {
                return lines[i]
            }
        }
        return null
    }

    /**
     * Counts UTF-16 chars, so the result's size is comparable with name.length in test.
     */
    private fun findWhitespaceCharacters(name: String): List<String> {
        val whitespaceChars = mutableListOf<String>()
        name.forEach {
            if (it.isWhitespace()) {
                whitespaceChars.add(it.toString())
            }
        }
        return whitespaceChars
    }

    private fun isFileName(name: String): Boolean {
        return fileNameRegex.matches(name)
    }

    private fun isNonCharacterCodePoint(codePoint: Int): Boolean {
        // Covers U+FDD0–U+FDEF plus the last two code points of every plane, found through the low
        // 16 bits. For example, 0x1FFFE & 0xFFFF == 0xFFFE.
        return codePoint in 0xFDD0..0xFDEF ||
                (codePoint and 0xFFFF) == 0xFFFE ||
                (codePoint and 0xFFFF) == 0xFFFF
    }
}
