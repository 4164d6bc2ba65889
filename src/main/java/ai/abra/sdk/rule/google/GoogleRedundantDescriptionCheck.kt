/*
 * Wraps RedundantDescriptionCheck as a Google-vendor rule; its results never produce errors, only
 * warnings, drops or UNSUPPORTED.
 */
package ai.abra.sdk.rule.google

import ai.abra.sdk.rule.ResultType

import com.google.android.apps.common.testing.accessibility.framework.AccessibilityHierarchyCheckResult
import com.google.android.apps.common.testing.accessibility.framework.checks.RedundantDescriptionCheck

internal class GoogleRedundantDescriptionCheck : GoogleRule() {
    override val rule = GoogleRules.REDUNDANT_DESCRIPTION
    override val check = RedundantDescriptionCheck()

    override fun mapResultType(result: AccessibilityHierarchyCheckResult): ResultType? =
        when (result.resultId) {
            // Null here removes the result; if all results are removed, GoogleRule returns a
            // single success result instead.
            RedundantDescriptionCheck.RESULT_ID_ENGLISH_LOCALE_ONLY,
            RedundantDescriptionCheck.RESULT_ID_NOT_IMPORTANT_FOR_ACCESSIBILITY,
            RedundantDescriptionCheck.RESULT_ID_NO_CONTENT_DESC,
            RedundantDescriptionCheck.RESULT_ID_NOT_VISIBLE -> null

            RedundantDescriptionCheck.RESULT_ID_CONTENT_DESC_ENDS_WITH_VIEW_TYPE,
            RedundantDescriptionCheck.RESULT_ID_CONTENT_DESC_CONTAINS_ITEM_TYPE,
            RedundantDescriptionCheck.RESULT_ID_CONTENT_DESC_CONTAINS_STATE,
            RedundantDescriptionCheck.RESULT_ID_CONTENT_DESC_CONTAINS_ACTION -> ResultType.WARNING
            else -> ResultType.UNSUPPORTED
        }
}
