/*
 * Stand-in for ATF's UnexposedTextCheck, which ATF 3.1.2 (the version served) lacks. The check
 * compares text recognised on the screen with the text exposed to accessibility; 3.1.2's hierarchy
 * holds no recognised text, so the check is reported as not run.
 */
package com.google.android.apps.common.testing.accessibility.framework.checks

import com.google.android.apps.common.testing.accessibility.framework.AccessibilityHierarchyCheck
import com.google.android.apps.common.testing.accessibility.framework.AccessibilityHierarchyCheckResult
import com.google.android.apps.common.testing.accessibility.framework.Parameters
import com.google.android.apps.common.testing.accessibility.framework.ResultMetadata
import com.google.android.apps.common.testing.accessibility.framework.uielement.AccessibilityHierarchy
import com.google.android.apps.common.testing.accessibility.framework.uielement.ViewHierarchyElement
import java.util.Locale

class UnexposedTextCheck : AccessibilityHierarchyCheck() {
    override fun getHelpTopic(): String? = null
    override fun getCategory() = Category.CONTENT_LABELING
    override fun getTitleMessage(locale: Locale) = "Unexposed text"
    override fun getMessageForResultData(locale: Locale, resultId: Int, metadata: ResultMetadata?) = MESSAGE
    override fun getShortMessageForResultData(locale: Locale, resultId: Int, metadata: ResultMetadata?) = MESSAGE

    override fun runCheckOnHierarchy(
        hierarchy: AccessibilityHierarchy,
        fromRoot: ViewHierarchyElement?,
        parameters: Parameters?,
    ): List<AccessibilityHierarchyCheckResult> =
        listOf(NotRunResult(javaClass, fromRoot, RESULT_ID_NO_RECOGNISED_TEXT, MESSAGE))

    companion object {
        const val RESULT_ID_NO_RECOGNISED_TEXT = 5
        private const val MESSAGE = "No recognised screen text is available in this hierarchy."
    }
}
