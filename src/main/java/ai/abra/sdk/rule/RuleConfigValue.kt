/*
 * Sealed rule config value: either an integer or a string list.
 */
package ai.abra.sdk.rule

public sealed class RuleConfigValue {
    public data class IntValue(val value: Int) : RuleConfigValue()
    public data class StringListValue(val value: List<String>) : RuleConfigValue()
}
