/*
 * Wraps the Google TraversalOrderCheck without Parameters and maps its result IDs to ResultType.
 */
package ai.abra.sdk.rule.google

import ai.abra.sdk.rule.ResultType

import com.google.android.apps.common.testing.accessibility.framework.AccessibilityHierarchyCheckResult
import com.google.android.apps.common.testing.accessibility.framework.checks.TraversalOrderCheck

class GoogleTraversalOrderCheck : GoogleRule() {

    override val rule = GoogleRules.TRAVERSAL_ORDER

    override val check = TraversalOrderCheck()

    /**
     * IDs 1 and 2 give null, 3 and 4 give ERROR and 5 gives WARNING; any other ID, such as 6,
     * becomes UNSUPPORTED.
     */
    override fun mapResultType(result: AccessibilityHierarchyCheckResult): ResultType? = when (result.resultId) {
        // NOT APPLICABLE
        TraversalOrderCheck.RESULT_ID_NOT_VISIBLE,
        TraversalOrderCheck.RESULT_ID_NOT_IMPORTANT_FOR_ACCESSIBILITY,
        -> null

        // ERROR
        TraversalOrderCheck.RESULT_ID_TRAVERSAL_BEFORE_CYCLE,
        TraversalOrderCheck.RESULT_ID_TRAVERSAL_AFTER_CYCLE,
        -> ResultType.ERROR

        // WARNING
        TraversalOrderCheck.RESULT_ID_TRAVERSAL_OVER_CONSTRAINED,
        -> ResultType.WARNING

        else -> ResultType.UNSUPPORTED
    }
}
