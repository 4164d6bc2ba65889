package ai.abra.sdk.rule

import com.squareup.moshi.Json

/**
 * The type of result.
 */
enum class ResultType {
    /**
     * The rule was checked successfully.
     */
    @Json(name = "success")
    SUCCESS,

    /**
     * The check resulted in an error.
     */
    @Json(name = "error")
    ERROR,

    /**
     * The rule was checked successfully, but there is room for improvement.
     */
    @Json(name = "warning")
    WARNING,
    /**
     * Given the structure of the UI, the rule cannot be checked.
     */
    @Json(name = "inapplicable")
    INAPPLICABLE,

    /**
     * The rule is not supported.
     */
    @Json(name = "unsupported")
    UNSUPPORTED,
}
