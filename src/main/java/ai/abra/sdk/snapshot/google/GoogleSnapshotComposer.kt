/*
 * Captures one accessibility snapshot of the target app: it checks the app is in front, waits for
 * idle, picks an application window and builds the accessibility hierarchy from that window's
 * root. The hierarchy's windows become GoogleWindow objects. Their root elements from the target
 * package feed both the screenshot and the Snapshot, together with display metrics, density, font
 * scale and locale.
 */
package ai.abra.sdk.snapshot.google

import ai.abra.sdk.extensions.getOrientation
import ai.abra.sdk.extensions.screenshot
import ai.abra.sdk.helpers.Launcher
import ai.abra.sdk.helpers.Logger
import ai.abra.sdk.snapshot.abra.enums.Orientation
import ai.abra.sdk.snapshot.base.Locales
import ai.abra.sdk.snapshot.base.Screenshot
import ai.abra.sdk.snapshot.base.Snapshot
import ai.abra.sdk.snapshot.base.SnapshotComposer
import ai.abra.sdk.snapshot.base.SnapshotType

import android.app.Instrumentation
import android.app.UiAutomation
import android.os.Build
import android.view.accessibility.AccessibilityWindowInfo

import androidx.test.uiautomator.UiDevice

import com.google.android.apps.common.testing.accessibility.framework.uielement.AccessibilityHierarchyAndroid

import kotlin.math.max

internal class GoogleSnapshotComposer(
    instrumentation: Instrumentation,
    uiAutomation: UiAutomation,
    device: UiDevice,
    packageName: String,
) : SnapshotComposer<GoogleWindow, GoogleElement>(instrumentation, uiAutomation, device, packageName) {

    /**
     * Throws IllegalStateException if the app is not in front, has no application window, or that
     * window has no root.
     */
    override fun retrieveSnapshot(snapshotType: SnapshotType): Snapshot {
        Logger.d("Capturing Google snapshot...")

        if (!Launcher.foreground(uiAutomation, packageName)) {
            throw IllegalStateException("App '$packageName' is not in foreground.")
        }

        // Waiting first keeps the hierarchy and the screenshot from catching the UI mid-change.
        device.waitForIdle()

        // Prefer the focused application window, then the active one, then any.
        val window = uiAutomation.windows.filter {
            it.type == AccessibilityWindowInfo.TYPE_APPLICATION
        }.let {
            // The inner finds search only application windows. An empty list gives null and the
            // throw below.
            it.find { it.isFocused } ?: it.find { it.isActive } ?: it.firstOrNull()
        } ?: throw IllegalStateException("App '$packageName' has no application window.")
        // The flagged getRoot overload exists only on API 33 and later.
        val root = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) window.getRoot(PREFETCH_FLAGS) else window.root)
            ?: throw IllegalStateException("App '$packageName' does not have a root element.")

        val hierarchy = AccessibilityHierarchyAndroid.newBuilder(root, instrumentation.context)
            .setObtainCharacterLocations(true)
            .setObtainRenderingInfo(true)
            .build()

        val windows = hierarchy.allWindows.map { GoogleWindow(it, device.getOrientation()) }
        // Roots of windows owned by other packages are dropped.
        val elements = windows.mapNotNull { it.rootElement }.filter { it.packageName == packageName }

        val bitmap = uiAutomation.screenshot(device, elements)
        val screenshot = Screenshot(bitmap, snapshotType.label)

        val deviceMetrics = hierarchy.deviceState.defaultDisplayInfo.let {
            it.realMetrics ?: it.metricsWithoutDecoration
        }

        val width = deviceMetrics.widthPixels
        val height = deviceMetrics.heightPixels
        // A square display counts as portrait because the test is height >= width.
        val orient = when {
            height >= width -> Orientation.PORTRAIT_UP
            else -> Orientation.LANDSCAPE_LEFT
        }

        // This is the ratio of screenshot pixels to display pixels on the larger axis. For
        // example, a 540x1200 bitmap on a 1080x2400 display gives max(0.5, 0.5) = 0.5.
        val scale = max(bitmap.width.toDouble() / width, bitmap.height.toDouble() / height)

        val density = instrumentation.targetContext.resources.displayMetrics.density
        // A missing font scale is reported as 0.0.
        val textScale = hierarchy.deviceState.fontScale?.toDouble() ?: 0.0

        // Only the first field is filled, with a BCP 47 tag such as "en-US".
        val locales = Locales(hierarchy.deviceState.locale.toLanguageTag(), null, null, null, null)

        val snapshot = Snapshot(
            identifier = snapshotType.label,
            packageName = packageName,
            appName = packageName,
            width = width,
            height = height,
            orientation = orient,
            scale = scale,
            density = density,
            textScale = textScale,
            locales = locales,
            screenshot = screenshot,
            windows = windows,
            elements = elements,
            hierarchy = hierarchy,
        )

        Logger.d("Captured Google snapshot!")
        return snapshot
    }
}
