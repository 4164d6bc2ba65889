/*
 * Adapts the Google SpeakableTextPresentCheck to the SDK's rule model by translating each check
 * result ID into a ResultType.
 */
package ai.abra.sdk.rule.google

import ai.abra.sdk.rule.ResultType

import com.google.android.apps.common.testing.accessibility.framework.AccessibilityHierarchyCheckResult
import com.google.android.apps.common.testing.accessibility.framework.checks.SpeakableTextPresentCheck

class GoogleSpeakableTextPresentCheck : GoogleRule() {

    override val rule = GoogleRules.SPEAKABLE_TEXT_PRESENT

    override val check = SpeakableTextPresentCheck()

    private val RESULT_ID_UNSUPPORTED_COMPOSE_CONTENT = 6

    private val RESULT_ID_UNSUPPORTED_FLUTTER_CONTENT = 7

    /**
     * IDs 1 to 3 yield null and 4 yields ERROR; because 5, both named constants and the else
     * branch all give UNSUPPORTED, every other ID, including unknown ones, is UNSUPPORTED.
     */
    override fun mapResultType(result: AccessibilityHierarchyCheckResult): ResultType? = when (result.resultId) {
        SpeakableTextPresentCheck.RESULT_ID_NOT_VISIBLE,
        SpeakableTextPresentCheck.RESULT_ID_NOT_IMPORTANT_FOR_ACCESSIBILITY,
        SpeakableTextPresentCheck.RESULT_ID_SHOULD_NOT_FOCUS,
        -> null

        SpeakableTextPresentCheck.RESULT_ID_MISSING_SPEAKABLE_TEXT -> ResultType.ERROR

        SpeakableTextPresentCheck.RESULT_ID_WEB_CONTENT,
        RESULT_ID_UNSUPPORTED_COMPOSE_CONTENT,
        RESULT_ID_UNSUPPORTED_FLUTTER_CONTENT,
        -> ResultType.UNSUPPORTED

        else -> ResultType.UNSUPPORTED
    }
}
