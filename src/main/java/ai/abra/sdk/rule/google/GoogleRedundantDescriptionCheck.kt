/*
 * Wraps RedundantDescriptionCheck as a Google-vendor rule; its results never produce errors, only
 * warnings, drops or UNSUPPORTED.
 */
package ai.abra.sdk.rule.google

import ai.abra.sdk.rule.ResultType

import com.google.android.apps.common.testing.accessibility.framework.AccessibilityHierarchyCheckResult
import com.google.android.apps.common.testing.accessibility.framework.checks.RedundantDescriptionCheck

internal class GoogleRedundantDescriptionCheck : GoogleRule() {
    override val rule = GoogleRules.REDUNDANT_DESCRIPTION
    override val check = RedundantDescriptionCheck()

    override fun mapResultType(result: AccessibilityHierarchyCheckResult): ResultType? =
        when (result.resultId) {
            // Null here removes the result; if all results are removed, GoogleRule returns a
            // single success result instead.
            1,
            2,
            3,
            6 -> null

            4,
            5,
            7,
            8 -> ResultType.WARNING
            else -> ResultType.UNSUPPORTED
        }
}
