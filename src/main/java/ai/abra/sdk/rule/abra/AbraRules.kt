/*
 * Defines the Abra accessibility rules. Each rule is a Rules implementation carrying a string
 * identifier, a title, a description and a status, and every constant has status AVAILABLE.
 * Identifiers are numeric strings that do not follow declaration order: ORIENTATION_PORTRAIT is
 * "27", yet it is declared after FOCUSABLE_NAME_PRESENT, which is "93". Lookups from an identifier
 * therefore go through from() and never through the ordinal. A rule's findings are the AbraCheck
 * constants that point back at it, and checks collects them per rule. For example,
 * FOCUSABLE_NAME_CORRECT.checks has eleven entries, FOCUSABLE_ROLE_PRESENT.checks has one, and
 * TARGET_SIZE_MINIMUM.checks has two.
 */
package ai.abra.sdk.rule.abra

import ai.abra.sdk.rule.RuleStatus
import ai.abra.sdk.rule.Rules
import ai.abra.sdk.rule.Vendor

/**
 * Represents all rules for the Abra accessibility rule SDK.
 *
 * Each rule represents a single logical criterion for how to test accessibility.
 */
enum class AbraRules(
    override val identifier: String,
    override val title: String,
    override val description: String,
    override val status: RuleStatus
) : Rules {
    /**
     * A focusable element must provide a name.
     */
    FOCUSABLE_NAME_PRESENT(
        identifier = "93",
        title = "Focusable element name present",
        description = "Each focusable element should have a name.",
        status = RuleStatus.AVAILABLE
    ),

    /**
     * The name of a focusable element must be correct.
     */
    FOCUSABLE_NAME_CORRECT(
        identifier = "94",
        title = "Focusable element name correct",
        description = "The name of each focusable element should accurately describe its function or purpose.",
        status = RuleStatus.AVAILABLE
    ),

    /**
     * A focusable element must provide a role.
     */
    FOCUSABLE_ROLE_PRESENT(
        identifier = "95",
        title = "Focusable element role present",
        description = "Each focusable element should have a role.",
        status = RuleStatus.AVAILABLE
    ),

    /**
     * The role of a focusable element must be correct.
     */
    FOCUSABLE_ROLE_CORRECT(
        identifier = "96",
        title = "Focusable element role correct",
        description = "The role of each focusable element should match its function.",
        status = RuleStatus.AVAILABLE
    ),

    /**
     * A focusable element whose role indicates it requires a state must provide one.
     */
    FOCUSABLE_STATE_PRESENT(
        identifier = "97",
        title = "Focusable element state present",
        description = "Each focusable element should have a programmatically determinable state " +
                "if the role indicates it requires one.",
        status = RuleStatus.AVAILABLE
    ),

    /**
     * The state of a focusable element must be correct.
     */
    FOCUSABLE_STATE_CORRECT(
        identifier = "98",
        title = "Focusable element state correct",
        description = "The state of each focusable element should accurately reflect its current condition.",
        status = RuleStatus.AVAILABLE
    ),

    /**
     * A focusable element whose role indicates it requires a value must provide one.
     */
    FOCUSABLE_VALUE_PRESENT(
        identifier = "99",
        title = "Focusable element value present",
        description = "Each focusable element should have a programmatically determinable value " +
                "if the role indicates it requires one.",
        status = RuleStatus.AVAILABLE
    ),

    /**
     * The value of a focusable element must be correct.
     */
    FOCUSABLE_VALUE_CORRECT(
        identifier = "100",
        title = "Focusable element value correct",
        description = "The value of each focusable element should accurately reflect its current content or setting.",
        status = RuleStatus.AVAILABLE
    ),

    /**
     * The language of the app must be set at application level.
     */
    LANGUAGE_APP_PRESENT(
        identifier = "101",
        title = "Language of the app present",
        description = "The language of the app should be defined at the application level to ensure " +
                "assistive technologies apply accurate pronunciation rules.",
        status = RuleStatus.AVAILABLE
    ),

    /**
     * The app must not be restricted to portrait orientation.
     */
    ORIENTATION_PORTRAIT(
        identifier = "27",
        title = "Content is not restricted to portrait orientation",
        description = "The content on the screen should rotate from landscape to portrait orientation.",
        status = RuleStatus.AVAILABLE
    ),

    /**
     * The app must not be restricted to landscape orientation.
     */
    ORIENTATION_LANDSCAPE(
        identifier = "28",
        title = "Content is not restricted to landscape orientation",
        description = "The content on the screen should rotate from portrait to landscape orientation.",
        status = RuleStatus.AVAILABLE
    ),

    /**
     * Interactive elements must have a minimum target size of 24 by 24 dp.
     */
    TARGET_SIZE_MINIMUM(
        identifier = "83",
        title = "Target size (minimum)",
        description = "All interactive elements should have a minimum target size of at least 24 by 24 dp.",
        status = RuleStatus.AVAILABLE
    ),

    /**
     * Interactive elements must have a minimum target size of 44 by 44 dp.
     */
    TARGET_SIZE_ENHANCED(
        identifier = "84",
        title = "Target size (enhanced)",
        description = "All interactive elements should have a minimum target size of at least 44 by 44 dp.",
        status = RuleStatus.AVAILABLE
    );

    /**
     * The vendor is a fixed property rather than a constructor parameter, so every constant
     * reports ABRA. The checks list below is built lazily: it is computed by a full scan of
     * AbraCheck.entries on first access and cached per constant. Deferring it keeps AbraRules from
     * reading AbraCheck while the two enums, which reference each other's constants, may still be
     * initializing.
     */
    override val vendor: Vendor = Vendor.ABRA

    /**
     * Returns the checks provided for this rule.
     */
    val checks: List<AbraCheck> by lazy { AbraCheck.entries.filter { it.rule == this } }

    /**
     * from() does a linear search with exact string equality. For example, "27" resolves to
     * ORIENTATION_PORTRAIT, while "027", " 27" or "1" throw NoSuchElementException naming the
     * identifier. Because find returns the first match, two constants given the same identifier
     * would always resolve to the one declared earlier. That makes identifiers unique in practice,
     * and new entries need an unused value.
     */
    companion object {
        /**
         * Returns the corresponding enum constant for the given identifier.
         *
         * @param identifier the identifier of the enum
         */
        fun from(identifier: String): AbraRules =
            entries.find { it.identifier == identifier }
                ?: throw NoSuchElementException("Unknown Abra rule: $identifier")
    }
}
