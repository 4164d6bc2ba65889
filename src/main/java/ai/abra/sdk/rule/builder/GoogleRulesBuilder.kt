/*
 * Builds a list of Google accessibility checks for the shared rule builder. Each GoogleRules value
 * maps through add to one method that creates its check object and passes it to the base class's
 * internal add, which drops a rule already present for the same vendor. The contrast and
 * touch-target methods also hand their check a Parameters object, cloned from the defaults held
 * here, with any caller overrides applied. Every method returns this so calls can be chained
 * before build.
 */
package ai.abra.sdk.rule.builder

import ai.abra.sdk.rule.RuleStatus
import ai.abra.sdk.rule.google.GoogleClassNameCheck
import ai.abra.sdk.rule.google.GoogleClickableSpanCheck
import ai.abra.sdk.rule.google.GoogleDuplicateClickableBoundsCheck
import ai.abra.sdk.rule.google.GoogleDuplicateSpeakableTextCheck
import ai.abra.sdk.rule.google.GoogleEditableContentDescCheck
import ai.abra.sdk.rule.google.GoogleImageContrastCheck
import ai.abra.sdk.rule.google.GoogleLinkPurposeUnclearCheck
import ai.abra.sdk.rule.google.GoogleRedundantDescriptionCheck
import ai.abra.sdk.rule.google.GoogleRules
import ai.abra.sdk.rule.google.GoogleSpeakableTextPresentCheck
import ai.abra.sdk.rule.google.GoogleTextContrastCheck
import ai.abra.sdk.rule.google.GoogleTextSizeCheck
import ai.abra.sdk.rule.google.GoogleTouchTargetSizeCheck
import ai.abra.sdk.rule.google.GoogleTraversalOrderCheck
import ai.abra.sdk.rule.google.GoogleUnexposedTextCheck
import com.google.android.apps.common.testing.accessibility.framework.Parameters

class GoogleRulesBuilder : RulesBuilder<GoogleRules>() {

    /**
     * Defaults for the contrast and touch-target checks: enhanced contrast evaluation on and view
     * images saved. The field is only set up here; methods that need overrides apply them to a
     * clone, not to this object.
     */
    private val parameters: Parameters = Parameters().apply {
        setEnableEnhancedContrastEvaluation(true)
        setSaveViewImages(true)
    }

    /**
     * The when is used as the return value, so it must cover every GoogleRules value; a new value
     * won't compile until it has a branch. Branches use the default arguments, so call
     * imageContrast, textContrast or touchTargetSize directly to pass ratios or sizes.
     */
    override fun add(rule: GoogleRules) = when(rule) {
        GoogleRules.CLASS_NAME -> className()
        GoogleRules.CLICKABLE_SPAN -> clickableSpan()
        GoogleRules.DUPLICATE_CLICKABLE_BOUNDS -> duplicateClickableBounds()
        GoogleRules.DUPLICATE_SPEAKABLE_TEXT -> duplicateSpeakableText()
        GoogleRules.EDITABLE_CONTENT_DESCRIPTION -> editableContentDesc()
        GoogleRules.IMAGE_CONTRAST -> imageContrast()
        GoogleRules.LINK_PURPOSE_UNCLEAR -> linkPurposeUnclear()
        GoogleRules.REDUNDANT_DESCRIPTION -> redundantDescription()
        GoogleRules.SPEAKABLE_TEXT_PRESENT -> speakableTextPresent()
        GoogleRules.TEXT_CONTRAST -> textContrast()
        GoogleRules.TEXT_SIZE -> textSize()
        GoogleRules.TOUCH_TARGET_SIZE -> touchTargetSize()
        GoogleRules.TRAVERSAL_ORDER -> traversalOrder()
        GoogleRules.UNEXPOSED_TEXT -> unexposedText()
    }

    /**
     * Adds every GoogleRules value whose status is in statuses, in enum declaration order, and
     * with the inherited default only the AVAILABLE ones. A rule already added keeps its earlier
     * instance because the base add skips duplicates.
     */
    override fun all(statuses: List<RuleStatus>): GoogleRulesBuilder {
        val rules = GoogleRules.entries.filter { it.status in statuses }
        add(rules)
        return this
    }

    fun className(): GoogleRulesBuilder {
        add(GoogleClassNameCheck())
        return this
    }

    fun clickableSpan(): GoogleRulesBuilder {
        add(GoogleClickableSpanCheck())
        return this
    }

    fun duplicateClickableBounds(): GoogleRulesBuilder {
        add(GoogleDuplicateClickableBoundsCheck())
        return this
    }

    fun duplicateSpeakableText(): GoogleRulesBuilder {
        add(GoogleDuplicateSpeakableTextCheck())
        return this
    }

    fun editableContentDesc(): GoogleRulesBuilder {
        add(GoogleEditableContentDescCheck())
        return this
    }

    /**
     * A null argument leaves the shared default in place; for example imageContrast(3.0) sets only
     * the custom ratio and keeps enhanced evaluation on. If the same rule and vendor are already
     * present, the new check is dropped, so the earlier call's parameters stay in effect.
     */
    fun imageContrast(
        imageContrastRatio: Double? = null,
        enhancedContrastEvaluation: Boolean? = null
    ): GoogleRulesBuilder {
        val parameters = parameters.clone().apply {
            imageContrastRatio?.let { putCustomImageContrastRatio(it) }
            enhancedContrastEvaluation?.let { setEnableEnhancedContrastEvaluation(it) }
        }
        add(GoogleImageContrastCheck(parameters))
        return this
    }

    fun linkPurposeUnclear(): GoogleRulesBuilder {
        add(GoogleLinkPurposeUnclearCheck())
        return this
    }

    fun redundantDescription(): GoogleRulesBuilder {
        add(GoogleRedundantDescriptionCheck())
        return this
    }

    fun speakableTextPresent(): GoogleRulesBuilder {
        add(GoogleSpeakableTextPresentCheck())
        return this
    }

    /**
     * Overrides follow the same pattern as imageContrast, here for the text contrast ratio; null
     * keeps the default.
     */
    fun textContrast(
        textContrastRatio: Double? = null,
        enhancedContrastEvaluation: Boolean? = null
    ): GoogleRulesBuilder {
        val parameters = parameters.clone().apply {
            textContrastRatio?.let { putCustomTextContrastRatio(it) }
            enhancedContrastEvaluation?.let { setEnableEnhancedContrastEvaluation(it) }
        }
        add(GoogleTextContrastCheck(parameters))
        return this
    }

    fun textSize(): GoogleRulesBuilder {
        add(GoogleTextSizeCheck())
        return this
    }

    /**
     * The apply block runs only for a non-null size, so touchTargetSize() keeps the default target
     * size from the shared parameters.
     */
    fun touchTargetSize(touchTargetSize: Int? = null): GoogleRulesBuilder {
        val parameters = parameters.clone()
        touchTargetSize?.apply { parameters.putCustomTouchTargetSize(touchTargetSize) }
        add(GoogleTouchTargetSizeCheck(parameters))
        return this
    }

    fun traversalOrder(): GoogleRulesBuilder {
        add(GoogleTraversalOrderCheck())
        return this
    }

    fun unexposedText(): GoogleRulesBuilder {
        add(GoogleUnexposedTextCheck())
        return this
    }
}
