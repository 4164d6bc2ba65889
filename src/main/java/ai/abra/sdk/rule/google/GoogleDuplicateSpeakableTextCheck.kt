/*
 * Wraps DuplicateSpeakableTextCheck as a Google-vendor rule, grading its results into error or
 * warning for GoogleRule.test to report.
 */
package ai.abra.sdk.rule.google

import ai.abra.sdk.rule.ResultType

import com.google.android.apps.common.testing.accessibility.framework.AccessibilityHierarchyCheckResult
import com.google.android.apps.common.testing.accessibility.framework.checks.DuplicateSpeakableTextCheck

internal class GoogleDuplicateSpeakableTextCheck : GoogleRule() {
    override val rule = GoogleRules.DUPLICATE_SPEAKABLE_TEXT
    override val check = DuplicateSpeakableTextCheck()

    override fun mapResultType(result: AccessibilityHierarchyCheckResult): ResultType? =
        when (result.resultId) {
            DuplicateSpeakableTextCheck.RESULT_ID_CLICKABLE_SAME_SPEAKABLE_TEXT -> ResultType.ERROR
            DuplicateSpeakableTextCheck.RESULT_ID_NON_CLICKABLE_SAME_SPEAKABLE_TEXT -> ResultType.WARNING
            // IDs 3 and 4 return null, so GoogleRule omits them; if every result is dropped the
            // rule reports success.
            DuplicateSpeakableTextCheck.RESULT_ID_CLICKABLE_SPEAKABLE_TEXT -> null
            DuplicateSpeakableTextCheck.RESULT_ID_NON_CLICKABLE_SPEAKABLE_TEXT -> null
            else -> ResultType.UNSUPPORTED
        }
}
