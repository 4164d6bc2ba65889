/*
 * Maps accessibility-check result types onto the SDK's ResultType. ERROR and WARNING carry over
 * unchanged, and INFO, RESOLVED, NOT_RUN and SUPPRESSED all collapse into UNSUPPORTED.
 */
package ai.abra.sdk.extensions

import ai.abra.sdk.rule.ResultType

import com.google.android.apps.common.testing.accessibility.framework.AccessibilityCheckResult.AccessibilityCheckResultType

internal fun AccessibilityCheckResultType.toResultType(): ResultType = when (this) {
    AccessibilityCheckResultType.ERROR -> ResultType.ERROR
    AccessibilityCheckResultType.WARNING -> ResultType.WARNING
    AccessibilityCheckResultType.INFO -> ResultType.UNSUPPORTED
    AccessibilityCheckResultType.RESOLVED -> ResultType.UNSUPPORTED
    AccessibilityCheckResultType.NOT_RUN -> ResultType.UNSUPPORTED
    AccessibilityCheckResultType.SUPPRESSED -> ResultType.UNSUPPORTED
}
