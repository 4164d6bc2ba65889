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
            1,
            2,
            4,
            6 -> null

            // These and any unlisted IDs become UNSUPPORTED, which GoogleRule places after the
            // errors and keeps once per distinct message.
            3,
            7,
            9 -> ResultType.UNSUPPORTED

            5,
            8 -> ResultType.ERROR

            else -> ResultType.UNSUPPORTED
        }
    }
}
