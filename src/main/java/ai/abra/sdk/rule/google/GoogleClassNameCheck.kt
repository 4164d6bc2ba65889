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
            1, 2 -> null
            3, 4 -> ResultType.WARNING

            5 -> ResultType.ERROR
            else -> ResultType.UNSUPPORTED
        }
}
