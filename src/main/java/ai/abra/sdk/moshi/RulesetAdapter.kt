/*
 * Maps a Ruleset to a JSON object whose keys are vendor identifiers and whose values are lists of
 * rule identifiers, and maps it back.
 */
package ai.abra.sdk.moshi

import ai.abra.sdk.rule.Ruleset
import ai.abra.sdk.rule.Vendor
import ai.abra.sdk.rule.abra.AbraRules
import ai.abra.sdk.rule.google.GoogleRules

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal class RulesetAdapter {

    /**
     * If a vendor key is absent from the input, that vendor gets an empty list. toJson always
     * writes both keys, even when a list is empty.
     */
    @FromJson fun fromJson(json: Map<String, List<String>>): Ruleset = Ruleset(
        abra = json[Vendor.ABRA.identifier]?.map { AbraRules.from(it) } ?: emptyList(),
        google = json[Vendor.GOOGLE.identifier]?.map { GoogleRules.from(it) } ?: emptyList(),
    )

    @ToJson fun toJson(ruleset: Ruleset): Map<String, List<String>> = mapOf(
        Vendor.ABRA.identifier to ruleset.abra.map { it.identifier },
        Vendor.GOOGLE.identifier to ruleset.google.map { it.identifier },
    )
}
