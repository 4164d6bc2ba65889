/*
 * Wraps DuplicateClickableBoundsCheck as a Google-vendor rule; the inherited test method runs it
 * without extra Parameters and maps each result here.
 */
package ai.abra.sdk.rule.google

import ai.abra.sdk.rule.ResultType

import com.google.android.apps.common.testing.accessibility.framework.AccessibilityHierarchyCheckResult
import com.google.android.apps.common.testing.accessibility.framework.checks.DuplicateClickableBoundsCheck

internal class GoogleDuplicateClickableBoundsCheck : GoogleRule() {
    override val rule = GoogleRules.DUPLICATE_CLICKABLE_BOUNDS
    override val check = DuplicateClickableBoundsCheck()

    override fun mapResultType(result: AccessibilityHierarchyCheckResult): ResultType? =
        when (result.resultId) {
            // Only ID 1 yields a reported error; ID 2 is dropped, and other IDs surface as
            // UNSUPPORTED.
            DuplicateClickableBoundsCheck.RESULT_ID_SAME_BOUNDS -> ResultType.ERROR
            DuplicateClickableBoundsCheck.RESULT_ID_VIEW_BOUNDS -> null
            else -> ResultType.UNSUPPORTED
        }
}
