/*
 * Defines the device states a snapshot can be taken in, each constant supplying the setup and
 * teardown that SnapshotComposer.retrieveSnapshots runs around one capture, with teardown in a
 * finally block. The orientation types rotate the device through the getOrientation and
 * setOrientation extensions and release rotation afterwards.
 */
package ai.abra.sdk.snapshot.base

import ai.abra.sdk.extensions.getOrientation
import ai.abra.sdk.extensions.setOrientation
import ai.abra.sdk.snapshot.abra.enums.Orientation
import android.app.UiAutomation
import androidx.test.uiautomator.UiDevice

/**
 * Enum class representing different types of snapshots.
 * @property label The label of the snapshot type.
 * @property setup Function to perform any setup required before taking the snapshot.
 * @property teardown Function to perform any cleanup after taking the snapshot.
 */
enum class SnapshotType(
    val label: String,
) {
    GOOGLE_SNAPSHOT("google_snapshot") {
        override fun setup(
            device: UiDevice,
            uiAutomation: UiAutomation,
        ) {
            // No setup required for this type
        }

        override fun teardown(
            device: UiDevice,
            uiAutomation: UiAutomation,
        ) {
            // No teardown required for this type
        }
    },
    ORIENTATION_PORTRAIT_SNAPSHOT("orientation_portrait_snapshot") {
        // Rotates only when the current orientation is not PORTRAIT_UP, so an upright device is
        // left untouched; teardown still unfreezes rotation either way.
        override fun setup(
            device: UiDevice,
            uiAutomation: UiAutomation,
        ) {
            // Ensure the device is in portrait mode
            if (device.getOrientation() != Orientation.PORTRAIT_UP) {
                device.setOrientation(Orientation.PORTRAIT_UP, uiAutomation)
            }
        }

        override fun teardown(
            device: UiDevice,
            uiAutomation: UiAutomation,
        ) {
            // unfreeze the rotation
            device.unfreezeRotation()
        }
    },
    ORIENTATION_LANDSCAPE_SNAPSHOT("orientation_landscape_snapshot") {
        // Unlike the portrait setup, this sets LANDSCAPE_LEFT unconditionally, even when the
        // device is already in that orientation.
        override fun setup(
            device: UiDevice,
            uiAutomation: UiAutomation,
        ) {
            // Ensure the device is in landscape mode
            device.setOrientation(Orientation.LANDSCAPE_LEFT, uiAutomation)
        }

        // Puts the device back to PORTRAIT_UP before rotation is released, so the next snapshot
        // type starts from portrait.
        override fun teardown(
            device: UiDevice,
            uiAutomation: UiAutomation,
        ) {
            // Reset to portrait mode after taking the snapshot
            device.setOrientation(Orientation.PORTRAIT_UP, uiAutomation)
            // unfreeze the rotation
            device.unfreezeRotation()
        }
    },
    ;

    abstract fun setup(
        device: UiDevice,
        uiAutomation: UiAutomation,
    )

    abstract fun teardown(
        device: UiDevice,
        uiAutomation: UiAutomation,
    )
}
