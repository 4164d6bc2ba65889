/*
 * Captures snapshots through a subclass-supplied retrieveSnapshot, bracketing each capture with
 * its SnapshotType's setup and teardown on the shared device and UiAutomation.
 */
package ai.abra.sdk.snapshot.base

import ai.abra.sdk.helpers.Logger
import android.app.Instrumentation
import android.app.UiAutomation
import android.os.Build
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.test.uiautomator.UiDevice

abstract class SnapshotComposer<W : SemanticWindow<W, E>, E : SemanticElement<E, W>>(
    val instrumentation: Instrumentation,
    val uiAutomation: UiAutomation,
    val device: UiDevice,
    val packageName: String,
) {
    companion object {

        // Accessibility prefetch flags; both API branches currently use the same value
        val PREFETCH_FLAGS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AccessibilityNodeInfoCompat.FLAG_PREFETCH_DESCENDANTS_HYBRID or AccessibilityNodeInfoCompat.FLAG_PREFETCH_UNINTERRUPTIBLE
        } else {
            AccessibilityNodeInfoCompat.FLAG_PREFETCH_DESCENDANTS_HYBRID or AccessibilityNodeInfoCompat.FLAG_PREFETCH_UNINTERRUPTIBLE
        }
    }

    abstract fun retrieveSnapshot(snapshotType: SnapshotType): Snapshot

    fun retrieveSnapshots(types: List<SnapshotType>): Map<SnapshotType, Snapshot> {
        return types.associateWith { type ->
            Logger.d("Retrieving snapshot of type $type")
            // Setup is inside the try, so teardown runs even if setup or the capture throws; the
            // exception then stops the remaining types. A repeated type is captured again and only
            // its last snapshot is kept in the map.
            try {
                type.setup(device, uiAutomation)
                retrieveSnapshot(type)
            } finally {
                type.teardown(device, uiAutomation)
            }
        }
    }
}
