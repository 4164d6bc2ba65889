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
            1 -> null
            2 -> ResultType.ERROR
            3 -> null
            else -> ResultType.UNSUPPORTED
        }
}
