/*
 * Wraps EditableContentDescCheck as a Google-vendor rule; the inherited test method converts each
 * of its results through the mapping below.
 */
package ai.abra.sdk.rule.google

import ai.abra.sdk.rule.ResultType

import com.google.android.apps.common.testing.accessibility.framework.AccessibilityHierarchyCheckResult
import com.google.android.apps.common.testing.accessibility.framework.checks.EditableContentDescCheck

internal class GoogleEditableContentDescCheck : GoogleRule() {
    override val rule = GoogleRules.EDITABLE_CONTENT_DESCRIPTION
    override val check = EditableContentDescCheck()

    override fun mapResultType(result: AccessibilityHierarchyCheckResult): ResultType? =
        when (result.resultId) {
            // Only ID 2 is reported, as an error; IDs 1 and 3 are discarded.
            EditableContentDescCheck.RESULT_ID_NOT_IMPORTANT_FOR_ACCESSIBILITY -> null
            EditableContentDescCheck.RESULT_ID_EDITABLE_TEXTVIEW_CONTENT_DESC -> ResultType.ERROR
            EditableContentDescCheck.RESULT_ID_NOT_EDITABLE_TEXTVIEW -> null
            else -> ResultType.UNSUPPORTED
        }
}
