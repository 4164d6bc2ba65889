/*
 * Gives the accessibility-rule holders their snapshot callbacks: each callback sets one device
 * state through UiDevice, then asks AbraSnapshotComposer for a snapshot under a fixed name. The
 * holders are built with this object, but the device is only changed when a holder runs a lambda.
 * Settings stay in place after each lambda, so the order of calls decides what later captures see.
 */
package ai.abra.sdk.snapshot.abra

import ai.abra.sdk.extension.setFontScale
import ai.abra.sdk.extension.setOrientation
import ai.abra.sdk.rule.abra.AbraImageLabelSnapshotHolder
import ai.abra.sdk.rule.abra.AbraOrientationSnapshotHolder
import ai.abra.sdk.rule.abra.AbraTextScalingSnapshotHolder
import ai.abra.sdk.snapshot.abra.enums.Orientation
import ai.abra.sdk.snapshot.base.SnapshotsHolder
import androidx.test.uiautomator.UiDevice

class AbraSnapshotsHolder(
    private val device: UiDevice,
    private val abraSnapshotComposer: AbraSnapshotComposer
) : SnapshotsHolder {
    /**
     * Each lambda sets the orientation before capturing, so the snapshot shows that orientation
     * whatever came before; the previous orientation is not restored.
     */
    override val orientationRuleHolder: AbraOrientationSnapshotHolder =
        AbraOrientationSnapshotHolder(
            getPortraitOrientationSnapshot = {
                // set to portrait
                device.setOrientation(Orientation.PORTRAIT_UP)
                // capture
                abraSnapshotComposer.retrieveSnapshot(
                    snapshotName = "portrait-screen-orientation-snapshot"
                )
            },
            getLandscapeOrientationSnapshot = {
                // set to landscape
                device.setOrientation(Orientation.LANDSCAPE_LEFT)
                // capture
                abraSnapshotComposer.retrieveSnapshot(
                    snapshotName = "landscape-screen-orientation-snapshot"
                )
            }
        )

    /**
     * This callback changes no device setting, so it captures under whatever orientation and font
     * scale earlier lambdas left.
     */
    override val imageLabelRuleHolder: AbraImageLabelSnapshotHolder =
        AbraImageLabelSnapshotHolder(
            getImageLabelSnapshot = {
                abraSnapshotComposer.retrieveSnapshot(
                    snapshotName = "image-label-snapshot"
                )
            }
        )

    /**
     * Font scale is set to NORMAL_TEXT_SCALE (1) or LARGE_TEXT_SCALE (2) before each capture; the
     * last scale set stays active.
     */
    override val fontSizeRuleHolder: AbraTextScalingSnapshotHolder =
        AbraTextScalingSnapshotHolder(
            getNormalTextSizeSnapshot = {
                // set to normal text scale
                device.setFontScale(NORMAL_TEXT_SCALE)
                // capture
                abraSnapshotComposer.retrieveSnapshot(
                    snapshotName = "normal-text-scaling-snapshot"
                )
            },
            getLargeTextSizeSnapshot = {
                // set to large text scale
                device.setFontScale(LARGE_TEXT_SCALE)
                // capture
                abraSnapshotComposer.retrieveSnapshot(
                    snapshotName = "large-text-scaling-snapshot"
                )
            }
        )
}
