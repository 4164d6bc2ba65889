/*
 * Enumerates every individual finding an Abra rule can report. Each finding pairs a short title
 * and a longer description with the AbraRules entry it belongs to. Several checks can share one
 * rule: eleven name checks all point at FOCUSABLE_NAME_CORRECT, while each orientation check maps
 * to its own rule one-to-one. AbraRules.checks builds the reverse mapping by filtering these
 * entries on rule, so declaring a constant here with the right rule is enough to attach it to that
 * rule. Every entry keeps the default frameworks list of COMPOSE and XML. The id is the constant's
 * name, so renaming a constant also changes the identifier that reports carry.
 */
package ai.abra.sdk.rule.abra

import ai.abra.sdk.rule.Framework

/**
 * Represents specific checks for the Abra rules.
 * Each check represents a specific problem that can be reported by the rule.
 */
enum class AbraCheck(
    val title: String,
    val description: String,
    val rule: AbraRules,
    val frameworks: List<Framework> = listOf(Framework.COMPOSE, Framework.XML)
) {
    /**
     * A focusable element does not have a name.
     */
    FOCUSABLE_NAME_PRESENT_MISSING(
        title = "Missing name",
        description = "The element does not provide a name.",
        rule = AbraRules.FOCUSABLE_NAME_PRESENT
    ),

    /**
     * The name only contains whitespace characters.
     */
    FOCUSABLE_NAME_CORRECT_WHITESPACE_ONLY(
        title = "Whitespace-only name",
        description = "Name only contains whitespace characters.",
        rule = AbraRules.FOCUSABLE_NAME_CORRECT
    ),

    /**
     * The name contains invalid characters.
     */
    FOCUSABLE_NAME_CORRECT_INVALID_CHARACTERS(
        title = "Invalid characters in name",
        description = "Name contains invalid characters.",
        rule = AbraRules.FOCUSABLE_NAME_CORRECT
    ),

    /**
     * The name contains duplicate content.
     */
    FOCUSABLE_NAME_CORRECT_DUPLICATE_CONTENT(
        title = "Duplicate content in name",
        description = "Name contains duplicate content.",
        rule = AbraRules.FOCUSABLE_NAME_CORRECT
    ),

    /**
     * The name starts with whitespace.
     */
    FOCUSABLE_NAME_CORRECT_WHITESPACE_LEADING(
        title = "Leading whitespace in name",
        description = "Name starts with whitespace character.",
        rule = AbraRules.FOCUSABLE_NAME_CORRECT
    ),

    /**
     * The name ends with whitespace.
     */
    FOCUSABLE_NAME_CORRECT_WHITESPACE_TRAILING(
        title = "Trailing whitespace in name",
        description = "Name ends with whitespace character.",
        rule = AbraRules.FOCUSABLE_NAME_CORRECT
    ),

    /**
     * The name is too short.
     */
    FOCUSABLE_NAME_CORRECT_TOO_SHORT(
        title = "Name too short",
        description = "Name is too short.",
        rule = AbraRules.FOCUSABLE_NAME_CORRECT
    ),

    /**
     * The name ends with a file extension.
     */
    FOCUSABLE_NAME_CORRECT_IMAGE_EXTENSION(
        title = "File extension in name",
        description = "Name ends with a file extension.",
        rule = AbraRules.FOCUSABLE_NAME_CORRECT
    ),

    /**
     * The name may contain an accessibility property.
     */
    FOCUSABLE_NAME_CORRECT_CONTAINS_ROLE(
        title = "Role in name",
        description = "Name may contain an accessibility property.",
        rule = AbraRules.FOCUSABLE_NAME_CORRECT
    ),

    /**
     * The name contains duplicate punctuation.
     */
    FOCUSABLE_NAME_CORRECT_DUPLICATE_PUNCTUATION(
        title = "Duplicate punctuation in name",
        description = "Name contains duplicate punctuation.",
        rule = AbraRules.FOCUSABLE_NAME_CORRECT
    ),

    /**
     * The name is a file name.
     */
    FOCUSABLE_NAME_CORRECT_FILE_NAME(
        title = "Name is a file name",
        description = "Name appears to be a file name.",
        rule = AbraRules.FOCUSABLE_NAME_CORRECT
    ),

    /**
     * The name and state description are identical.
     */
    FOCUSABLE_NAME_CORRECT_DUPLICATE_STATE_DESCRIPTION(
        title = "Name duplicates state description",
        description = "Name and state description are identical.",
        rule = AbraRules.FOCUSABLE_NAME_CORRECT
    ),

    /**
     * A focusable element does not have a role.
     */
    FOCUSABLE_ROLE_PRESENT_MISSING(
        title = "Missing role",
        description = "The element does not provide a role.",
        rule = AbraRules.FOCUSABLE_ROLE_PRESENT
    ),

    /**
     * A focusable element appears to be interactive, but its role does not indicate interactivity.
     */
    FOCUSABLE_ROLE_CORRECT_INTERACTIVE(
        title = "Non-interactive role",
        description = "The element appears to be interactive but its role does not indicate interactivity.",
        rule = AbraRules.FOCUSABLE_ROLE_CORRECT
    ),

    /**
     * A focusable element does not have programmatic state.
     */
    FOCUSABLE_STATE_PRESENT_MISSING(
        title = "Missing state",
        description = "The element does not provide a state.",
        rule = AbraRules.FOCUSABLE_STATE_PRESENT
    ),

    /**
     * A focusable element has unexpected programmatic state for its role.
     */
    FOCUSABLE_STATE_CORRECT_UNEXPECTED(
        title = "Unexpected state",
        description = "State is unexpected for the role of the element.",
        rule = AbraRules.FOCUSABLE_STATE_CORRECT
    ),

    /**
     * A focusable element does not have programmatic value.
     */
    FOCUSABLE_VALUE_PRESENT_MISSING(
        title = "Missing value",
        description = "The element does not provide a value.",
        rule = AbraRules.FOCUSABLE_VALUE_PRESENT
    ),

    /**
     * A focusable element has an unexpected value.
     */
    FOCUSABLE_VALUE_CORRECT_UNEXPECTED(
        title = "Unexpected value",
        description = "Value is unexpected for the role of the element.",
        rule = AbraRules.FOCUSABLE_VALUE_CORRECT
    ),

    /**
     * The value is below the minimum.
     */
    FOCUSABLE_VALUE_CORRECT_MINIMUM(
        title = "Value below minimum",
        description = "Value is lower than the minimum allowed value.",
        rule = AbraRules.FOCUSABLE_VALUE_CORRECT
    ),

    /**
     * The value is above the maximum.
     */
    FOCUSABLE_VALUE_CORRECT_MAXIMUM(
        title = "Value above maximum",
        description = "Value is higher than the maximum allowed value.",
        rule = AbraRules.FOCUSABLE_VALUE_CORRECT
    ),

    /**
     * The language attribute is missing at application level.
     */
    LANGUAGE_APP_MISSING(
        title = "Missing app language",
        description = "Language attribute is missing at application level.",
        rule = AbraRules.LANGUAGE_APP_PRESENT
    ),

    /**
     * The app does not support portrait orientation.
     */
    ORIENTATION_PORTRAIT(
        title = "Portrait not supported",
        description = "App does not support portrait orientation.",
        rule = AbraRules.ORIENTATION_PORTRAIT
    ),

    /**
     * The app does not support landscape orientation.
     */
    ORIENTATION_LANDSCAPE(
        title = "Landscape not supported",
        description = "App does not support landscape orientation.",
        rule = AbraRules.ORIENTATION_LANDSCAPE
    ),

    /**
     * This is the first of two checks under TARGET_SIZE_MINIMUM. Width and height are separate
     * constants, so a finding can name the dimension that falls short instead of reporting one
     * combined size problem. The 24 dp figure appears only in the title and description text. No
     * numeric threshold is stored on this enum, so changing the limit means editing these strings
     * as well as the code that does the comparison.
     */
    TARGET_SIZE_MINIMUM_WIDTH(
        title = "Width below 24 dp",
        description = "Targets should have at least 24 dp of width.",
        rule = AbraRules.TARGET_SIZE_MINIMUM
    ),

    /**
     * This is the height counterpart of TARGET_SIZE_MINIMUM_WIDTH and shares the same rule. With
     * both, AbraRules.TARGET_SIZE_MINIMUM.checks returns exactly these two entries, in declaration
     * order: width first, then height. As with the width check, the 24 dp value lives only in the
     * text. Any change to the limit has to be kept in step across the title, the description and
     * the rule logic.
     */
    TARGET_SIZE_MINIMUM_HEIGHT(
        title = "Height below 24 dp",
        description = "Targets should have at least 24 dp of height.",
        rule = AbraRules.TARGET_SIZE_MINIMUM
    ),

    /**
     * The 44 dp checks belong to a different rule, TARGET_SIZE_ENHANCED, rather than to
     * TARGET_SIZE_MINIMUM. As a result, AbraRules.TARGET_SIZE_ENHANCED.checks yields only this
     * pair, and the 24 dp pair stays with the minimum rule. Moving either pair to the other rule
     * would change which checks each rule exposes.
     */
    TARGET_SIZE_ENHANCED_WIDTH(
        title = "Width below 44 dp",
        description = "Targets should have at least 44 dp of width.",
        rule = AbraRules.TARGET_SIZE_ENHANCED
    ),

    /**
     * The semicolon after this last constant is required by Kotlin before the enum body can
     * declare members such as id. Any new constant must go before it, or the semicolon must move
     * to the new last entry.
     */
    TARGET_SIZE_ENHANCED_HEIGHT(
        title = "Height below 44 dp",
        description = "Targets should have at least 44 dp of height.",
        rule = AbraRules.TARGET_SIZE_ENHANCED
    );

    /**
     * Unique identifier for the check.
     */
    val id: String
        get() = name
}
