/*
 * Wraps ClickableSpanCheck as a Google-vendor rule whose results GoogleRule maps through the when
 * below, one ResultType per resultId.
 */
package ai.abra.sdk.rule.google

import ai.abra.sdk.rule.ResultType

import com.google.android.apps.common.testing.accessibility.framework.AccessibilityHierarchyCheckResult
import com.google.android.apps.common.testing.accessibility.framework.checks.ClickableSpanCheck

internal class GoogleClickableSpanCheck : GoogleRule() {
    override val rule = GoogleRules.CLICKABLE_SPAN
    override val check = ClickableSpanCheck()

    override fun mapResultType(result: AccessibilityHierarchyCheckResult): ResultType? =
        when (result.resultId) {
            // These IDs map to null and are dropped from the output; any unlisted ID becomes
            // UNSUPPORTED.
            ClickableSpanCheck.RESULT_ID_NO_DETERMINED_TYPE,
            ClickableSpanCheck.RESULT_ID_NOT_TEXT_VIEW,
            ClickableSpanCheck.RESULT_ID_VERSION_NOT_APPLICABLE -> null

            ClickableSpanCheck.RESULT_ID_NULL_URL,
            ClickableSpanCheck.RESULT_ID_RELATIVE_LINK,
            ClickableSpanCheck.RESULT_ID_CLICKABLE_SPAN -> ResultType.ERROR

            else -> ResultType.UNSUPPORTED
        }
}
