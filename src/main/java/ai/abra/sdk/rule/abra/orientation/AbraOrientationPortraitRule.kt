/*
 * Checks that the screen supports upright portrait orientation, reporting under the portrait
 * orientation rule.
 */
package ai.abra.sdk.rule.abra.orientation

import ai.abra.sdk.rule.abra.AbraRules
import ai.abra.sdk.snapshot.abra.enums.Orientation

class AbraOrientationPortraitRule : AbraOrientationRule(Orientation.PORTRAIT_UP) {
    override val rule: AbraRules
        get() = AbraRules.ORIENTATION_PORTRAIT
}
