package ai.abra.sdk.rule

/** A unique identifier for each Rule within its vendor namespace. */
interface Rules {
    /** An instance of a [Vendor] that owns the rules (i.e. `google`). */
    val vendor: Vendor

    /** An identifier for the rule that is unique within a given [vendor]. */
    val identifier: String

    /** Title for the rule that conveys it's purpose, as a short, common-sentence. */
    val title: String

    /** Description of the rule that describes the rule as it is intended in it's implementation. */
    val description: String

    /** Current lifecycle status of the rule. */
    val status: RuleStatus

    /** URL that leads to the documentation of the rule including vendor and rule path. */
    val documentation: String
        get() = "https://docs.rules.example/rules/${vendor.identifier}/$identifier"
}
