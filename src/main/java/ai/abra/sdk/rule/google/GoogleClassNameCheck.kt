/*
 * Wraps ClassNameCheck as a Google-vendor rule; GoogleRule runs it on the snapshot hierarchy and
 * passes each result here to decide its severity.
 */
package ai.abra.sdk.rule.google

import ai.abra.sdk.rule.ResultType

import com.google.android.apps.common.testing.accessibility.framework.AccessibilityHierarchyCheckResult
import com.google.android.apps.common.testing.accessibility.framework.checks.ClassNameCheck

internal class GoogleClassNameCheck : GoogleRule() {
    override val rule = GoogleRules.CLASS_NAME
    override val check = ClassNameCheck()

    override fun mapResultType(result: AccessibilityHierarchyCheckResult): ResultType? =
        when (result.resultId) {
            // A null mapping makes GoogleRule drop the result entirely.
            ClassNameCheck.RESULT_ID_NOT_VISIBLE, ClassNameCheck.RESULT_ID_NOT_IMPORTANT_FOR_ACCESSIBILITY -> null
            ClassNameCheck.RESULT_ID_CLASS_NAME_UNKNOWN, ClassNameCheck.RESULT_ID_CLASS_NAME_IS_EMPTY -> ResultType.WARNING

            ClassNameCheck.RESULT_ID_CLASS_NAME_NOT_SUPPORTED -> ResultType.ERROR
            else -> ResultType.UNSUPPORTED
        }
}
