/*
 * Wraps LinkPurposeUnclearCheck as a Google-vendor rule; GoogleRule runs it and keeps each result
 * this mapping does not turn into null.
 */
package ai.abra.sdk.rule.google

import ai.abra.sdk.rule.ResultType

import com.google.android.apps.common.testing.accessibility.framework.AccessibilityHierarchyCheckResult
import com.google.android.apps.common.testing.accessibility.framework.checks.LinkPurposeUnclearCheck

internal class GoogleLinkPurposeUnclearCheck : GoogleRule() {
    override val rule = GoogleRules.LINK_PURPOSE_UNCLEAR
    override val check = LinkPurposeUnclearCheck()

    override fun mapResultType(result: AccessibilityHierarchyCheckResult): ResultType? =
        when (result.resultId) {
            // IDs 1 and 2 are dropped; every other ID is reported as a warning.
            LinkPurposeUnclearCheck.RESULT_ID_ENGLISH_LOCALE_ONLY,
            LinkPurposeUnclearCheck.RESULT_ID_NOT_TEXT_VIEW -> null

            LinkPurposeUnclearCheck.RESULT_ID_LINK_TEXT_NOT_DESCRIPTIVE -> ResultType.WARNING
            else -> ResultType.WARNING
        }
}
