/*
 * Wraps the Google TouchTargetSizeCheck, passing Parameters to the base rule, and maps its result
 * IDs to ResultType.
 */
package ai.abra.sdk.rule.google

import ai.abra.sdk.rule.ResultType

import com.google.android.apps.common.testing.accessibility.framework.AccessibilityCheckResult
import com.google.android.apps.common.testing.accessibility.framework.AccessibilityHierarchyCheckResult
import com.google.android.apps.common.testing.accessibility.framework.Parameters
import com.google.android.apps.common.testing.accessibility.framework.checks.TouchTargetSizeCheck

class GoogleTouchTargetSizeCheck(parameters: Parameters) : GoogleRule(parameters) {

    override val rule = GoogleRules.TOUCH_TARGET_SIZE

    override val check = TouchTargetSizeCheck()

    /**
     * For IDs 3 to 8 the severity comes from the check's own result type instead of the ID: an
     * ERROR type gives ERROR and any other type, such as WARNING, gives WARNING. IDs 1 and 2 give
     * null, and everything else is UNSUPPORTED.
     */
    override fun mapResultType(result: AccessibilityHierarchyCheckResult): ResultType? = when (result.resultId) {
        // NOT APPLICABLE
        TouchTargetSizeCheck.RESULT_ID_NOT_CLICKABLE,
        TouchTargetSizeCheck.RESULT_ID_NOT_VISIBLE,
        -> null

        // ERROR or WARNING, depending on the type reported by the check
        TouchTargetSizeCheck.RESULT_ID_SMALL_TOUCH_TARGET_WIDTH_AND_HEIGHT,
        TouchTargetSizeCheck.RESULT_ID_SMALL_TOUCH_TARGET_HEIGHT,
        TouchTargetSizeCheck.RESULT_ID_SMALL_TOUCH_TARGET_WIDTH,
        TouchTargetSizeCheck.RESULT_ID_CUSTOMIZED_SMALL_TOUCH_TARGET_WIDTH_AND_HEIGHT,
        TouchTargetSizeCheck.RESULT_ID_CUSTOMIZED_SMALL_TOUCH_TARGET_HEIGHT,
        TouchTargetSizeCheck.RESULT_ID_CUSTOMIZED_SMALL_TOUCH_TARGET_WIDTH,
        -> if (result.type == AccessibilityCheckResult.AccessibilityCheckResultType.ERROR) ResultType.ERROR else ResultType.WARNING

        else -> ResultType.UNSUPPORTED
    }
}
