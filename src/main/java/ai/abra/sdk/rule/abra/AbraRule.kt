/*
 * Serves as the base for Abra rule implementations. It fixes the vendor to ABRA, exposes
 * defaultConfiguration as the configuration and requests only the portrait-orientation snapshot.
 * Subclasses get a filtered element list plus accessors that cast a configuration entry to an Int
 * or to a list of strings.
 */
package ai.abra.sdk.rule.abra

import ai.abra.sdk.rule.Rule
import ai.abra.sdk.rule.RuleConfigKey
import ai.abra.sdk.rule.RuleConfigValue
import ai.abra.sdk.rule.Vendor
import ai.abra.sdk.snapshot.abra.AbraElement
import ai.abra.sdk.snapshot.base.Snapshot
import ai.abra.sdk.snapshot.base.SnapshotType

/**
 * Base class for all rule logic of Abra accessibility rules.
 */
abstract class AbraRule : Rule() {
    /**
     * Matches AbraRules.vendor, so rule logic and rule definitions report the same vendor.
     */
    override val vendor: Vendor = Vendor.ABRA

    /**
     * Returns the rule's configuration with default values.
     */
    override val configuration: Map<RuleConfigKey, RuleConfigValue>
        get() = defaultConfiguration

    /**
     * The getter builds a fresh one-element list on every access. A subclass that needs other
     * snapshot types overrides this property.
     */
    override val requiredSnapshots: List<SnapshotType>
        get() = listOf(SnapshotType.ORIENTATION_PORTRAIT_SNAPSHOT)

    /**
     * Filters the elements of the snapshot to be checked for accessibility.
     * Only Abra elements that are visible to the user and not on the edge are selected.
     */
    protected open fun getElements(snapshot: Snapshot): List<AbraElement> {
        // Non-Abra elements are dropped first, then anything not visible to the user or lying on
        // the edge. The snapshot's element order is kept, and an empty snapshot yields an empty
        // list.
        return snapshot.allElements
            .filterIsInstance<AbraElement>()
            .filter { it.isVisibleToUser && !it.isOnEdge() }
    }

    /**
     * Returns the integer value of a "Int" configuration property.
     *
     * @param key the key identifying the configuration property
     * @return the integer value of the configuration property
     */
    fun getIntValue(key: RuleConfigKey): Int =
        (configuration[key] as RuleConfigValue.IntValue).value

    /**
     * Returns the value of a "List of Strings" configuration property.
     *
     * @param key the key identifying the configuration property
     * @return the list of strings of the configuration property
     */
    fun getStringListValue(key: RuleConfigKey): List<String> =
        (configuration[key] as RuleConfigValue.StringListValue).value
}
