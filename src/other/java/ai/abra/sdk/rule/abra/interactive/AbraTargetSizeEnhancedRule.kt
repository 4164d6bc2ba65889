/*
 * Reuses the parent target-size check unchanged, reporting under TARGET_SIZE_ENHANCED with a
 * default minimum of 44 by 44.
 */
package ai.abra.sdk.rule.abra.interactive

import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.abra.AbraRules
import ai.abra.sdk.rule.abra.orientation.AbraOrientationSnapshotHolder

internal class AbraTargetSizeEnhancedRule(
    snapshotHolder: AbraOrientationSnapshotHolder,
    minimumWidth: Int = 44,
    minimumHeight: Int = 44
) : AbraTargetSizeRule(snapshotHolder, minimumWidth, minimumHeight) {

    override val rule = AbraRules.TARGET_SIZE_ENHANCED

    /**
     * Overrides only to delegate, so results depend entirely on the inherited check.
     */
    override fun test(): List<Result> = super.test()
}
