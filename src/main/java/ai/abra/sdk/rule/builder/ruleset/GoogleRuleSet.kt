/*
 * Selectable rule set versions; the builder makes each one include every earlier one.
 */
package ai.abra.sdk.rule.builder.ruleset

enum class GoogleRuleSet {
    VERSION_1_0,
    VERSION_2_0,
    VERSION_3_0,
    VERSION_3_1,
    VERSION_4_0,
    PRERELEASE
}
