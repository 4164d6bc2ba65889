/*
 * Maps accessibility framework result types onto the SDK's ResultType. Only ERROR and WARNING keep
 * a severity, and every other type collapses to UNSUPPORTED.
 */
package ai.abra.sdk.extension

import ai.abra.sdk.rule.ResultType
import com.google.android.apps.common.testing.accessibility.framework.AccessibilityCheckResult.AccessibilityCheckResultType

internal fun AccessibilityCheckResultType.toResultType(): ResultType {
    // Because the when is exhaustive with no else branch, a new enum constant causes a compile
    // error here.
    return when (this) {
        AccessibilityCheckResultType.ERROR -> ResultType.ERROR
        AccessibilityCheckResultType.WARNING -> ResultType.WARNING
        AccessibilityCheckResultType.INFO,
        AccessibilityCheckResultType.RESOLVED,
        AccessibilityCheckResultType.NOT_RUN,
        AccessibilityCheckResultType.SUPPRESSED -> ResultType.UNSUPPORTED
    }
}
