/*
 * Stand-ins for members of ATF's Parameters that ATF 3.1.2 (the version served) lacks.
 */
package ai.abra.sdk.rule.builder

import com.google.android.apps.common.testing.accessibility.framework.Parameters

/** 3.1.2 names this setter putEnableEnhancedContrastEvaluation. */
internal fun Parameters.setEnableEnhancedContrastEvaluation(enabled: Boolean) =
    putEnableEnhancedContrastEvaluation(enabled)

/** A copy holding every value set on this one. */
internal fun Parameters.clone(): Parameters = Parameters().also { copy ->
    screenCapture?.let { copy.putScreenCapture(it) }
    saveViewImages?.let { copy.setSaveViewImages(it) }
    customTextContrastRatio?.let { copy.putCustomTextContrastRatio(it) }
    customImageContrastRatio?.let { copy.putCustomImageContrastRatio(it) }
    customTouchTargetSize?.let { copy.putCustomTouchTargetSize(it) }
    enableEnhancedContrastEvaluation?.let { copy.putEnableEnhancedContrastEvaluation(it) }
}
