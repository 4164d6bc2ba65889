/*
 * Wraps the Google UnexposedTextCheck without Parameters and maps its result IDs to ResultType.
 */
package ai.abra.sdk.rule.google

import ai.abra.sdk.rule.ResultType

import com.google.android.apps.common.testing.accessibility.framework.AccessibilityHierarchyCheckResult
import com.google.android.apps.common.testing.accessibility.framework.checks.UnexposedTextCheck

class GoogleUnexposedTextCheck : GoogleRule() {

    override val rule = GoogleRules.UNEXPOSED_TEXT

    override val check = UnexposedTextCheck()
    /**
     * This mapping never yields ERROR: findings surface only as WARNING for 8, 10 and 11, and any
     * ID outside the listed ones, such as 13, becomes UNSUPPORTED like 5.
     */
    override fun mapResultType(result: AccessibilityHierarchyCheckResult): ResultType? = when (result.resultId) {
        // NOT APPLICABLE
        1,
        2,
        3,
        4,
        6,
        7,
        9,
        12,
        -> null

        // UNSUPPORTED
        5,
        -> ResultType.UNSUPPORTED

        // WARNING
        8,
        10,
        11,
        -> ResultType.WARNING

        else -> ResultType.UNSUPPORTED
    }
}
