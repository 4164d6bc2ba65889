/*
 * Target size rule with 44 dp minimum width and height and no spacing check.
 */
package ai.abra.sdk.rule.abra.target

import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.abra.AbraRules
import ai.abra.sdk.snapshot.abra.AbraElement
import ai.abra.sdk.snapshot.base.Snapshot

class AbraTargetSizeEnhancedRule(
    minimumWidth: Int = 44,
    minimumHeight: Int = 44
) : AbraTargetSizeRule(minimumWidth, minimumHeight) {
    override val rule: AbraRules
        get() = AbraRules.TARGET_SIZE_ENHANCED

    /**
     * Delegates unchanged, so results match the base rule with these thresholds.
     */
    override fun test(snapshot: Snapshot, elements: List<AbraElement>): List<Result> {
        return super.test(snapshot, elements)
    }
}
