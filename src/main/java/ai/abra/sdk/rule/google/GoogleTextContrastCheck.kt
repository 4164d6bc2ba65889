/*
 * Wraps the Google TextContrastCheck, forwarding the caller's Parameters to the base rule and
 * mapping result IDs to ResultType.
 */
package ai.abra.sdk.rule.google

import ai.abra.sdk.rule.ResultType

import com.google.android.apps.common.testing.accessibility.framework.AccessibilityHierarchyCheckResult
import com.google.android.apps.common.testing.accessibility.framework.Parameters
import com.google.android.apps.common.testing.accessibility.framework.checks.TextContrastCheck

class GoogleTextContrastCheck(parameters: Parameters) : GoogleRule(parameters) {

    override val rule = GoogleRules.TEXT_CONTRAST

    override val check = TextContrastCheck()

    /**
     * Only ID 12 produces WARNING; IDs missing from every group, such as 17 to 21 or anything
     * above 26, fall to else and become UNSUPPORTED rather than null, so a new ID must be listed
     * here to be ignored or reported as an error.
     */
    override fun mapResultType(result: AccessibilityHierarchyCheckResult): ResultType? = when (result.resultId) {
        // NOT APPLICABLE
        1,
        2,
        3,
        4,
        5,
        6,
        10,
        13,
        16,
        -> null

        // UNSUPPORTED
        7,
        9,
        14,
        -> ResultType.UNSUPPORTED

        // ERROR
        8,
        11,
        15,
        22,
        23,
        24,
        25,
        26,
        -> ResultType.ERROR

        // WARNING
        12,
        -> ResultType.WARNING

        else -> ResultType.UNSUPPORTED
    }
}
