/*
 * Stand-in (ATF 3.1.2 lacks it): the result of a stand-in check that could not run on an element.
 * 3.1.2's getMessage looks a check up among its own presets only, so this result answers
 * getMessage itself.
 */
package com.google.android.apps.common.testing.accessibility.framework.checks

import com.google.android.apps.common.testing.accessibility.framework.AccessibilityCheckResult.AccessibilityCheckResultType
import com.google.android.apps.common.testing.accessibility.framework.AccessibilityHierarchyCheck
import com.google.android.apps.common.testing.accessibility.framework.AccessibilityHierarchyCheckResult
import com.google.android.apps.common.testing.accessibility.framework.uielement.ViewHierarchyElement
import java.util.Locale

internal class NotRunResult(
    check: Class<out AccessibilityHierarchyCheck>,
    element: ViewHierarchyElement?,
    resultId: Int,
    private val message: String,
) : AccessibilityHierarchyCheckResult(check, AccessibilityCheckResultType.NOT_RUN, element, resultId, null) {
    override fun getMessage(locale: Locale): CharSequence = message
}
