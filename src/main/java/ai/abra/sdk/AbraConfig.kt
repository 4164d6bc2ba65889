/*
 * Holds the values an Abra instance needs at start-up. The whole config goes to license
 * validation, and the identifier goes to both snapshot composers.
 */
package ai.abra.sdk

/**
 * @param organisation Organisation ID from the Abra Dashboard
 * @param license License / auth key
 * @param identifier App identifier
 */
data class AbraConfig(
    val organisation: String,
    val license: String,
    val identifier: String
) {
    @Deprecated(
        "Use AbraConfig(organisation, license, identifier) instead.",
        ReplaceWith("AbraConfig(" +
                "organisation = TODO(\"Add your organisation ID from the Abra Dashboard\"), " +
                "license = license, " +
                "identifier = identifier)"
        ),
        DeprecationLevel.ERROR
    )
    constructor(
        license: String,
        identifier: String
    ) : this("", license, identifier)
}
