/*
 * Extends UiDevice with shell-backed device settings for tests. Commands run through execute,
 * which turns an IOException into AdbCommandIsNotPermitted carrying a hint. Orientation and font
 * scale can be read and changed. Each setter then polls with a Condition until the new value is
 * observed and the foreground package shows elements, or until the timeout elapses.
 */
package ai.abra.sdk.extension

import ai.abra.sdk.snapshot.abra.enums.Orientation
import android.os.Build
import android.view.Display.DEFAULT_DISPLAY
import androidx.test.uiautomator.By
import androidx.test.uiautomator.Condition
import androidx.test.uiautomator.UiDevice
import java.io.IOException

/**
 * Executes adb command
 */
fun UiDevice.execute(command: String): String {
    try {
        return executeShellCommand(command)
    } catch (e: IOException) {
        // Build.MANUFACTURER selects a manufacturer-specific message; all other devices get the
        // generic hint.
        val xiaomiHint = if (Build.MANUFACTURER == "Xiaomi") {
            """
                Cannot execute ADB command on your Xiaomi device. Did you enable option
                "Enable USB debugging (Security Options)" on your Xiaomi device?
            """
        } else {
            "Cannot execute ADB command, did you enable USB debugging?"
        }
        throw AdbCommandIsNotPermitted(xiaomiHint)
    }
}

fun UiDevice.hasElements(): Boolean {
    // Matches any object of the foreground package at depth 2 or deeper, so a screen showing only
    // its root container counts as having no elements yet.
    return this.findObject(By.pkg(this.currentPackageName).minDepth(2)) != null
}

fun UiDevice.getOrientation(displayId: Int = DEFAULT_DISPLAY): Orientation {
    val rotation = getDisplayRotation(displayId)
    return Orientation.from(rotation)
}

fun UiDevice.setOrientation(
    orientation: Orientation,
    displayId: Int = DEFAULT_DISPLAY,
    timeout: Long = 2000L,
): Boolean {
    // Returns early when the device is already in the target orientation, so no rotation is issued
    // and no wait happens.
    if (getOrientation(displayId) == orientation) {
        return true
    }
    // From API 30 the setters take displayId; below that, the overloads without a display argument
    // are called.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        when (orientation) {
            Orientation.PORTRAIT_UP -> setOrientationPortrait(displayId)
            Orientation.LANDSCAPE_LEFT -> setOrientationLeft(displayId)
            Orientation.PORTRAIT_DOWN -> setOrientationDown(displayId)
            Orientation.LANDSCAPE_RIGHT -> setOrientationRight(displayId)
            // UNKNOWN cannot be requested and throws before any shell command runs.
            Orientation.UNKNOWN -> throw IllegalArgumentException("Setting orientation to UNKNOWN is not supported.")
        }
    } else {
        when (orientation) {
            Orientation.PORTRAIT_UP -> setOrientationPortrait()
            Orientation.LANDSCAPE_LEFT -> setOrientationLeft()
            Orientation.PORTRAIT_DOWN -> setOrientationDown()
            Orientation.LANDSCAPE_RIGHT -> setOrientationRight()
            Orientation.UNKNOWN -> throw IllegalArgumentException("Setting orientation to UNKNOWN is not supported.")
        }
    }
    // Wait until orientation is equal to expected and elements are set
    val condition = Condition<UiDevice, Boolean> { device ->
        device.getOrientation(displayId) == orientation && hasElements()
    }
    // Returns true once the condition holds, or false after timeout milliseconds, which default to
    // 2000.
    return wait(condition, timeout)
}

fun UiDevice.setOrientationDown(displayId: Int = DEFAULT_DISPLAY) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // Locks user rotation through wm using the rotation value of PORTRAIT_DOWN; the -d display
        // flag is passed only from API 30 up.
        execute("wm user-rotation -d $displayId lock ${Orientation.PORTRAIT_DOWN.rotation}")
    } else {
        execute("wm user-rotation lock ${Orientation.PORTRAIT_DOWN.rotation}")
    }
}

fun UiDevice.getFontScale(): Float {
    // Any output that does not parse as a float yields 1.0.
    return execute("settings get system font_scale").toFloatOrNull() ?: 1.0f
}

fun UiDevice.setFontScale(
    fontScale: Float,
    timeout: Long = 2000L,
): Boolean {
    // Uses exact float equality; the value goes into the command in Kotlin's toString form, so
    // 1.3f is written as 1.3.
    if (getFontScale() == fontScale) {
        return true
    }
    execute("settings put system font_scale $fontScale")
    // Wait until fontScale is equal to expected and elements are set
    val condition = Condition<UiDevice, Boolean> { device ->
        device.getFontScale() == fontScale && hasElements()
    }
    // Each poll re-runs the settings query, so every check starts a new shell command.
    return wait(condition, timeout)
}
