/*
 * Declares a contract for objects that supply three snapshot holders, for orientation, text
 * scaling and image labels, as read-only properties.
 */
package ai.abra.sdk.snapshot.base

import ai.abra.sdk.rule.abra.AbraImageLabelSnapshotHolder
import ai.abra.sdk.rule.abra.AbraOrientationSnapshotHolder
import ai.abra.sdk.rule.abra.AbraTextScalingSnapshotHolder

public interface SnapshotsHolder {
    public val orientationRuleHolder: AbraOrientationSnapshotHolder
    /**
     * Despite the font size name, this property's type is the text scaling snapshot holder.
     */
    public val fontSizeRuleHolder: AbraTextScalingSnapshotHolder
    public val imageLabelRuleHolder: AbraImageLabelSnapshotHolder
}
