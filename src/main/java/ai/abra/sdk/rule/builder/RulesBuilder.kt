/*
 * Collects Rule objects for one vendor's rule set, adding by enum value through subclasses and
 * removing by identifier, then hands out a snapshot with build, which empties the builder for
 * reuse.
 */
package ai.abra.sdk.rule.builder

import ai.abra.sdk.rule.Rule
import ai.abra.sdk.rule.RuleStatus
import ai.abra.sdk.rule.Rules

sealed class RulesBuilder<T: Rules> {
    /**
     * Keeps insertion order, and no two entries share the same rule and vendor.
     */
    private val rules = mutableListOf<Rule>()

    // Skips a rule that is already present for the same vendor
    internal fun add(rule: Rule): RulesBuilder<T> {
        if (rules.any { it.rule == rule.rule && it.vendor == rule.vendor }) return this
        rules.add(rule)
        return this
    }

    abstract fun add(rule: T): RulesBuilder<T>

    fun add(vararg rules: T): RulesBuilder<T> {
        rules.forEach { add(it) }
        return this
    }

    fun add(rules: Collection<T>): RulesBuilder<T> {
        rules.forEach { add(it) }
        return this
    }

    fun remove(rule: T): RulesBuilder<T> {
        // Matches on identifier and vendor, so every entry for that enum value is removed;
        // removing a value never added does nothing.
        rules.removeAll { it.rule.identifier == rule.identifier && it.vendor == rule.vendor }
        return this
    }

    fun remove(vararg rules: T): RulesBuilder<T> {
        rules.forEach { remove(it) }
        return this
    }

    fun remove(rules: Collection<T>): RulesBuilder<T> {
        rules.forEach { remove(it) }
        return this
    }

    abstract fun all(statuses: List<RuleStatus> = listOf(RuleStatus.AVAILABLE)): RulesBuilder<T>

    fun reset(): RulesBuilder<T> {
        rules.clear()
        return this
    }

    fun build(): List<Rule> {
        // The copy is taken before reset clears the list, so the returned list keeps its contents;
        // a second build with no adds in between returns empty.
        val rules = rules.toList()
        reset()
        return rules
    }
}
