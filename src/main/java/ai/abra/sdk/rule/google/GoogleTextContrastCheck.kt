/*
 * Wraps the Google TextContrastCheck, forwarding the caller's Parameters to the base rule and
 * mapping result IDs to ResultType.
 */
package ai.abra.sdk.rule.google

import ai.abra.sdk.rule.ResultType

import com.google.android.apps.common.testing.accessibility.framework.AccessibilityHierarchyCheckResult
import com.google.android.apps.common.testing.accessibility.framework.Parameters
import com.google.android.apps.common.testing.accessibility.framework.checks.TextContrastCheck

class GoogleTextContrastCheck(parameters: Parameters) : GoogleRule(parameters) {

    override val rule = GoogleRules.TEXT_CONTRAST

    override val check = TextContrastCheck()

    /**
     * Only ID 12 produces WARNING; IDs missing from every group, such as 17 to 21 or anything
     * above 26, fall to else and become UNSUPPORTED rather than null, so a new ID must be listed
     * here to be ignored or reported as an error.
     */
    override fun mapResultType(result: AccessibilityHierarchyCheckResult): ResultType? = when (result.resultId) {
        // NOT APPLICABLE
        TextContrastCheck.RESULT_ID_NOT_VISIBLE,
        TextContrastCheck.RESULT_ID_NOT_TEXT_VIEW,
        TextContrastCheck.RESULT_ID_TEXTVIEW_EMPTY,
        TextContrastCheck.RESULT_ID_COULD_NOT_GET_TEXT_COLOR,
        TextContrastCheck.RESULT_ID_COULD_NOT_GET_BACKGROUND_COLOR,
        TextContrastCheck.RESULT_ID_TEXT_MUST_BE_OPAQUE,
        TextContrastCheck.RESULT_ID_VIEW_NOT_WITHIN_SCREENCAPTURE,
        TextContrastCheck.RESULT_ID_NOT_ENABLED,
        TextContrastCheck.RESULT_ID_SCREENCAPTURE_UNIFORM_COLOR,
        -> null

        // UNSUPPORTED
        TextContrastCheck.RESULT_ID_BACKGROUND_MUST_BE_OPAQUE,
        TextContrastCheck.RESULT_ID_HEURISTIC_COULD_NOT_GET_SCREENCAPTURE,
        TextContrastCheck.RESULT_ID_SCREENCAPTURE_DATA_HIDDEN,
        -> ResultType.UNSUPPORTED

        // ERROR
        TextContrastCheck.RESULT_ID_TEXTVIEW_CONTRAST_NOT_SUFFICIENT,
        TextContrastCheck.RESULT_ID_TEXTVIEW_HEURISTIC_CONTRAST_NOT_SUFFICIENT,
        TextContrastCheck.RESULT_ID_CUSTOMIZED_TEXTVIEW_HEURISTIC_CONTRAST_NOT_SUFFICIENT,
        22,
        23,
        24,
        25,
        26,
        -> ResultType.ERROR

        // WARNING
        TextContrastCheck.RESULT_ID_TEXTVIEW_HEURISTIC_CONTRAST_BORDERLINE,
        -> ResultType.WARNING

        else -> ResultType.UNSUPPORTED
    }
}
