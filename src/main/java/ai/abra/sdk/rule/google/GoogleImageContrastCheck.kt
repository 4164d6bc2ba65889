/*
 * Wraps ImageContrastCheck as a Google-vendor rule and, unlike the other wrappers, forwards
 * Parameters to GoogleRule so the snapshot's screenshot is attached as a screen capture before the
 * check runs.
 */
package ai.abra.sdk.rule.google

import ai.abra.sdk.rule.ResultType

import com.google.android.apps.common.testing.accessibility.framework.AccessibilityHierarchyCheckResult
import com.google.android.apps.common.testing.accessibility.framework.Parameters
import com.google.android.apps.common.testing.accessibility.framework.checks.ImageContrastCheck

internal class GoogleImageContrastCheck(
    parameters: Parameters
) : GoogleRule(parameters) {
    override val rule = GoogleRules.IMAGE_CONTRAST
    override val check = ImageContrastCheck()

    override fun mapResultType(result: AccessibilityHierarchyCheckResult): ResultType? {
        return when (result.resultId) {
            ImageContrastCheck.RESULT_ID_NOT_VISIBLE,
            ImageContrastCheck.RESULT_ID_NOT_IMAGEVIEW,
            ImageContrastCheck.RESULT_ID_VIEW_NOT_WITHIN_SCREENCAPTURE,
            ImageContrastCheck.RESULT_ID_NOT_ENABLED -> null

            // These and any unlisted IDs become UNSUPPORTED, which GoogleRule places after the
            // errors and keeps once per distinct message.
            ImageContrastCheck.RESULT_ID_NO_SCREENCAPTURE,
            ImageContrastCheck.RESULT_ID_SCREENCAPTURE_DATA_HIDDEN,
            ImageContrastCheck.RESULT_ID_SCREENCAPTURE_UNIFORM_COLOR -> ResultType.UNSUPPORTED

            ImageContrastCheck.RESULT_ID_IMAGE_CONTRAST_NOT_SUFFICIENT,
            ImageContrastCheck.RESULT_ID_CUSTOMIZED_IMAGE_CONTRAST_NOT_SUFFICIENT -> ResultType.ERROR

            else -> ResultType.UNSUPPORTED
        }
    }
}
