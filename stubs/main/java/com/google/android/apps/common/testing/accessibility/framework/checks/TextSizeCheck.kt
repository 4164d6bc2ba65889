/*
 * Stand-in for ATF's TextSizeCheck, which ATF 3.1.2 (the version served) lacks. 3.1.2's hierarchy
 * does not record the unit of a text size, so each element with text is reported as not run.
 */
package com.google.android.apps.common.testing.accessibility.framework.checks

import com.google.android.apps.common.testing.accessibility.framework.AccessibilityHierarchyCheck
import com.google.android.apps.common.testing.accessibility.framework.AccessibilityHierarchyCheckResult
import com.google.android.apps.common.testing.accessibility.framework.Parameters
import com.google.android.apps.common.testing.accessibility.framework.ResultMetadata
import com.google.android.apps.common.testing.accessibility.framework.uielement.AccessibilityHierarchy
import com.google.android.apps.common.testing.accessibility.framework.uielement.ViewHierarchyElement
import java.util.Locale

class TextSizeCheck : AccessibilityHierarchyCheck() {
    override fun getHelpTopic(): String? = null
    override fun getCategory() = Category.IMPLEMENTATION
    override fun getTitleMessage(locale: Locale) = "Text size"
    override fun getMessageForResultData(locale: Locale, resultId: Int, metadata: ResultMetadata?) = MESSAGE
    override fun getShortMessageForResultData(locale: Locale, resultId: Int, metadata: ResultMetadata?) = MESSAGE

    /**
     * This stub never reads a text size. It gives a NOT_RUN result with id 6 for each element with
     * non-empty text, whereas ATF's own TextSizeCheck evaluates each element's text size.
     */
    override fun runCheckOnHierarchy(
        hierarchy: AccessibilityHierarchy,
        fromRoot: ViewHierarchyElement?,
        parameters: Parameters?,
    ): List<AccessibilityHierarchyCheckResult> =
        getElementsToEvaluate(fromRoot, hierarchy)
            .filter { !it.text.isNullOrEmpty() }
            .map { NotRunResult(javaClass, it, RESULT_ID_UNIT_NOT_AVAILABLE, MESSAGE) }

    companion object {
        const val RESULT_ID_UNIT_NOT_AVAILABLE = 6
        private const val MESSAGE = "The unit of the text size is not available in this hierarchy."
    }
}
