/*
 * Keeps a rule list, empty when constructed, which the module-internal build returns as is.
 */
package ai.abra.sdk.rule.builder.ruleset

import ai.abra.sdk.rule.Rule
import ai.abra.sdk.rule.builder.AbraRulesBuilder

class AbraRuleSetBuilder(private val abraBuilder: AbraRulesBuilder) {

    private var rules: List<Rule> = listOf()

    internal fun build() = rules
}
