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
            1,
            2,
            6 -> null

            3,
            4,
            5 -> ResultType.ERROR

            else -> ResultType.UNSUPPORTED
        }
}
