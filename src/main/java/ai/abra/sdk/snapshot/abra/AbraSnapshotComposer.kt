/*
 * Captures one snapshot of the target app's foreground state. It first confirms the app is in the
 * foreground and waits for the UI to go idle. Then it picks one application window and wraps that
 * window's root accessibility node into an AbraWindow, which builds the element tree. After that
 * it takes a screenshot covering the root elements and collects display, density, font and locale
 * metrics. Everything is bundled into a Snapshot. The screenshot step depends on the windows
 * already being wrapped, because it needs their root elements.
 */
package ai.abra.sdk.snapshot.abra

import ai.abra.sdk.extensions.getOrientation
import ai.abra.sdk.extensions.screenshot
import ai.abra.sdk.extensions.wrap
import ai.abra.sdk.helpers.Launcher
import ai.abra.sdk.helpers.Logger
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

import kotlin.math.max

class AbraSnapshotComposer(
    instrumentation: Instrumentation,
    uiAutomation: UiAutomation,
    device: UiDevice,
    packageName: String
) : SnapshotComposer<AbraWindow, AbraElement>(instrumentation, uiAutomation, device, packageName) {

    /**
     * Any failed precondition ends the capture with an IllegalStateException and no partial
     * snapshot is returned: the app not in the foreground, no application window, a window without
     * a root node, or no root elements.
     */
    override fun retrieveSnapshot(snapshotType: SnapshotType): Snapshot {
        Logger.d("Capturing Abra snapshot...")

        if (!Launcher.foreground(uiAutomation, packageName)) {
            throw IllegalStateException("App '${packageName}' is not in foreground.")
        }

        // The wait comes before the orientation and window reads so that both describe the same
        // settled UI.
        device.waitForIdle()
        val orientation = device.getOrientation()

        // Only one window survives the filtering. When there are no application windows, both
        // firstOrNull calls yield null, so the chain becomes null and the elvis operator throws.
        val windows = uiAutomation.windows
            .filter { window -> window.type == AccessibilityWindowInfo.TYPE_APPLICATION }
            .let {
                // Prefer the focused application window, then the active one, then the first one.
                val focusedAppWindow = it.firstOrNull { window -> window.isFocused }
                if (focusedAppWindow != null) {
                    listOf(focusedAppWindow)
                } else {
                    it.firstOrNull { window -> window.isActive }?.let { window -> listOf(window) }
                        ?: it.firstOrNull()
                        ?.let { window -> listOf(window) }
                }
            }
            ?.takeIf { it.isNotEmpty() }
            ?: throw IllegalStateException("App '${packageName}' has no application window.")

        val wrappedWindows = windows.map { window ->
            val rootAccessibilityNode = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                window.getRoot(SnapshotComposer.PREFETCH_FLAGS)
            } else {
                window.getRoot()
            }) ?: throw IllegalStateException("Window for app '${packageName}' does not have any elements.")

            AbraWindow(
                window = window,
                root = rootAccessibilityNode.wrap(),
                orientation = orientation,
            )
        }

        // A window whose rootElement is null is dropped here rather than failing. The capture only
        // fails when none of the windows are left.
        val rootSemanticElements = wrappedWindows.mapNotNull { it.rootElement }
        if (rootSemanticElements.isEmpty()) {
            throw IllegalStateException("App '${packageName}' does not have any elements.")
        }

        val image = uiAutomation.screenshot(device, rootSemanticElements)
        val screenshot = Screenshot(
            bitmap = image,
            name = snapshotType.label
        )

        val scaleWidth = device.getDisplayWidth()
        val scaleHeight = device.getDisplayHeight()
        // The larger ratio wins. For example, a 540x1200 image on a 1080x2400 display gives 0.5
        // for both ratios. A 540x1440 image on the same display gives max(0.5, 0.6) = 0.6.
        val scale = max(image.width.toDouble() / scaleWidth, image.height.toDouble() / scaleHeight)
        // Density comes from the target app's resources, while the font scale below comes from the
        // instrumentation's own context.
        val density = instrumentation.targetContext.resources.displayMetrics.density
        val textScale = instrumentation.context.resources.configuration.fontScale.toDouble()
        val locales = Locales.capture(
            instrumentation = instrumentation,
            uiAutomation = uiAutomation,
            packageName = packageName
        )
        // When Launcher.label returns null, the package name is used as the label.
        val label = Launcher.label(
            instrumentation = instrumentation,
            uiAutomation = uiAutomation,
            packageName = packageName,
        ) ?: packageName

        val snapshot = Snapshot(
            identifier = snapshotType.label,
            packageName = packageName,
            appName = label,
            width = scaleWidth,
            height = scaleHeight,
            orientation = orientation,
            scale = scale,
            density = density,
            textScale = textScale,
            locales = locales,
            screenshot = screenshot,
            windows = wrappedWindows,
            elements = rootSemanticElements
        )

        Logger.d("Captured Abra snapshot!")

        return snapshot
    }
}
