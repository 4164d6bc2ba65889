/*
 * Target size rule with 24 dp minimums for width, height and spacing. An undersized target can
 * still pass when it is spaced apart from the others.
 */
package ai.abra.sdk.rule.abra.target

import ai.abra.sdk.rule.abra.AbraRules

class AbraTargetSizeMinimumRule(
    minimumWidth: Int = 24,
    minimumHeight: Int = 24,
    minimumSpacing: Int = 24
) : AbraTargetSizeRule(minimumWidth, minimumHeight, minimumSpacing) {
    override val rule: AbraRules
        get() = AbraRules.TARGET_SIZE_MINIMUM
}
