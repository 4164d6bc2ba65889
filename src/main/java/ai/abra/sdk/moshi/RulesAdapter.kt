/*
 * Converts a Rules value to and from a flat two-entry JSON object that holds its vendor identifier
 * and its rule identifier. The vendor decides which rule family parses the identifier.
 */
package ai.abra.sdk.moshi

import ai.abra.sdk.rule.Rules
import ai.abra.sdk.rule.Vendor
import ai.abra.sdk.rule.abra.AbraRules
import ai.abra.sdk.rule.google.GoogleRules

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson

internal class RulesAdapter {

    @ToJson fun toJson(rules: Rules): Map<String, String> = mapOf(
        FIELD_VENDOR_IDENTIFIER to rules.vendor.identifier,
        FIELD_RULE_IDENTIFIER to rules.identifier,
    )

    /**
     * Moshi first reads the JSON object as a Map<String, String>. Both keys are required, and a
     * missing one fails with a JsonDataException that names it.
     */
    @FromJson fun fromJson(json: Map<String, String>): Rules {

        val vendorIdentifier = json[FIELD_VENDOR_IDENTIFIER]
            ?: throw JsonDataException("Missing '$FIELD_VENDOR_IDENTIFIER' field")
        val ruleIdentifier = json[FIELD_RULE_IDENTIFIER]
            ?: throw JsonDataException("Missing '$FIELD_RULE_IDENTIFIER' field")
        val vendor = Vendor.from(vendorIdentifier)

        // This when has no else branch, so any new Vendor constant needs its own branch here.
        return when (vendor) {
            Vendor.GOOGLE -> GoogleRules.from(ruleIdentifier)
            Vendor.ABRA -> AbraRules.from(ruleIdentifier)
        }
    }

    private companion object {
        const val FIELD_VENDOR_IDENTIFIER = "vendor"
        const val FIELD_RULE_IDENTIFIER = "identifier"
    }
}
