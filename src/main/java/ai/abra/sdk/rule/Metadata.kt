package ai.abra.sdk.rule

import ai.abra.sdk.interfaces.Codable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * This class represents the metadata of a rule.
 *
 * @property rule The rule that was checked.
 * @property type The type of the result.
 * @property message The message of the result.
 */
@JsonClass(generateAdapter = true)
data class Metadata(
    @Json(name = "rule") val rule: Rules,
    @Json(name = "type") val type: ResultType,
    @Json(name = "message") val message: String
): Codable
