/*
 * Wraps the Google TextSizeCheck without Parameters and maps its result IDs to ResultType.
 */
package ai.abra.sdk.rule.google

import ai.abra.sdk.rule.ResultType

import com.google.android.apps.common.testing.accessibility.framework.AccessibilityHierarchyCheckResult
import com.google.android.apps.common.testing.accessibility.framework.checks.TextSizeCheck

class GoogleTextSizeCheck : GoogleRule() {

    override val rule = GoogleRules.TEXT_SIZE

    override val check = TextSizeCheck()

    /**
     * WARNING comes only from 31 to 36 and ERROR from 4, 5 and 12; gaps such as 7, 8 or 13 to 30
     * reach else and become UNSUPPORTED, just like the explicit 6.
     */
    override fun mapResultType(result: AccessibilityHierarchyCheckResult): ResultType? = when (result.resultId) {
        // NOT APPLICABLE
        1,
        2,
        3,
        9,
        10,
        11,
        -> null

        // UNSUPPORTED
        6,
        -> ResultType.UNSUPPORTED

        // ERROR
        4,
        5,
        12,
        -> ResultType.ERROR

        // WARNING
        31,
        32,
        33,
        34,
        35,
        36,
        -> ResultType.WARNING

        else -> ResultType.UNSUPPORTED
    }
}
