/*
 * Lists the lifecycle states a rule reports through its status.
 */
package ai.abra.sdk.rule

/**
 * Represents the lifecycle state of an accessibility rule.
 */
enum class RuleStatus {
    ARCHIVED,

    AVAILABLE,

    BETA,

    UNAVAILABLE,
}
