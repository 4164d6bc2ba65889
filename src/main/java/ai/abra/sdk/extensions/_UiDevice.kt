/*
 * Device-level controls for UI tests built on UiDevice shell access. They run shell commands with
 * a clearer error when shell use is refused, and they read or change display rotation and system
 * font scale. Both setters follow the same order: return true at once if the value already
 * matches, issue the change, then poll with UiDevice.wait. Polling continues until the new value
 * reads back and UiAutomation.hasElements reports content for the current foreground package, and
 * it returns false on timeout. Values are read fresh through shell or display queries on every
 * poll, so nothing is cached between calls.
 */
package ai.abra.sdk.extensions

import ai.abra.sdk.snapshot.abra.enums.Orientation

import android.annotation.SuppressLint
import android.app.UiAutomation
import android.os.Build
import android.view.Display

import androidx.test.uiautomator.Condition
import androidx.test.uiautomator.UiDevice

import java.io.IOException

/**
 * Executes a shell command using the [UiDevice] shell.
 *
 * This is a cleaner, safer wrapper over UiDevice.executeShellCommand
 *
 * @param command String to be sent to shell
 * @return resulting output from the shell command
 */
@SuppressLint("UiAutomatorHiddenApiCall")
public fun UiDevice.execute(command: String): String {
    // Only IOException is translated; every other exception passes through unchanged.
    return try {
        this.executeShellCommand(command)

    } catch (e: IOException) {
        // On Xiaomi using executeShellCommand requires to enable something in Developer Settings
        val hint: String = if (Build.MANUFACTURER == "Xiaomi") {
            """
                Cannot execute ADB command on your Xiaomi device. Did you enable option
                "Enable USB debugging (Security Options)" on your Xiaomi device?
            """
        } else {
            "Cannot execute ADB command, did you enable USB debugging?"
        }
        // Callers see a permission-specific exception carrying the hint instead of the raw
        // IOException.
        throw AdbCommandIsNotPermitted(hint)
    }
}

/**
 * Thrown when the device refuses a shell command.
 */
class AdbCommandIsNotPermitted(message: String) : IOException(message)

/**
 * Retrieves the current screen orientation of the device display.
 *
 * This extension maps the raw rotation integer returned by
 * [getDisplayRotation] to a strongly-typed [Orientation] enumeration.
 *
 * @param displayId The identifier of the display to inspect (default is 0 for primary).
 * @return The current [Orientation] of the specified display.
 */
@SuppressLint("UiAutomatorHiddenApiCall")
public fun UiDevice.getOrientation(displayId: Int = Display.DEFAULT_DISPLAY): Orientation {
    // getDisplayRotation gives the raw rotation value for the display, and Orientation.from turns
    // it into the enum.
    val currentRotation = getDisplayRotation(displayId)
    return Orientation.from(currentRotation)
}

/**
 * Sets the physical screen orientation of the specified display and waits for the UI to stabilize.
 *
 * Steps:
 * 1. Validates the requested [orientation]. [Orientation.UNKNOWN] is not allowed.
 * 2. Fast-path: if the display is already in the requested [orientation], returns `true` immediately.
 * 3. Executes the rotation using the most compatible method for the current Android SDK version:
 *    - API 31+: `cmd window user-rotation`
 *    - API 30:  `cmd window set-user-rotation`
 *    - Older: [UiAutomation.setRotation]
 * 4. Polls the system until both the orientation and UI stability are confirmed.
 *
 * @param orientation The target screen orientation.
 * @param uiAutomation A [UiAutomation] to check if UI is stable.
 * @param displayId The ID of the physical display to rotate (default is 0).
 * @param timeout Maximum time in milliseconds to wait for the rotation and UI stability.
 * @return `true` if the device reached the target state within the timeout, `false` otherwise.
 *
 * @throws IllegalArgumentException if [orientation] is [Orientation.UNKNOWN].
 */
@SuppressLint("UiAutomatorHiddenApiCall")
public fun UiDevice.setOrientation(
    orientation: Orientation,
    uiAutomation: UiAutomation,
    displayId: Int = Display.DEFAULT_DISPLAY,
    timeout: Long = 5_000L,
): Boolean {
    // Checked before any shell call, so UNKNOWN never triggers a rotation attempt.
    require(orientation != Orientation.UNKNOWN) { "Setting orientation to UNKNOWN is not supported." }

    // Fast path: do nothing if already set
    if (getOrientation(displayId) == orientation) {
        return true
    }

    // On API 31+ the -d flag comes before lock, on API 30 it comes after, and the
    // UiAutomation.setRotation fallback does not use displayId; whatever each branch returns is
    // discarded.
    val rotateAction = {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                // API 31+: Use cmd window user-rotation with displayId
                execute("cmd window user-rotation -d $displayId lock ${orientation.rotation}")
            }

            Build.VERSION.SDK_INT == Build.VERSION_CODES.R -> {
                // API 30: Use cmd window set-user-rotation with displayId
                execute("cmd window set-user-rotation lock -d $displayId ${orientation.rotation}")
            }

            else -> {
                // Fallback for API 29 and older
                uiAutomation.setRotation(orientation.rotation)
            }
        }
    }
    rotateAction()

    // wait until the new orientation is confirmed and the current app shows elements again
    val condition = Condition<UiDevice, Boolean> { device ->
        return@Condition (device.getOrientation(displayId) == orientation)
                && uiAutomation.hasElements(currentPackageName)
    }

    // wait re-evaluates the condition until it is true or timeout milliseconds pass, giving false
    // on timeout.
    return this.wait(condition, timeout)
}

/**
 * Every read runs a shell command; output that does not parse as a Float falls back to 1.0f.
 */
public val UiDevice.fontScale: Float
    get() {
        val output = execute("settings get system font_scale")
        return output.toFloatOrNull() ?: 1.0f
    }

public fun UiDevice.setFontScale(
    fontScale: Float,
    uiAutomation: UiAutomation,
    timeout: Long = 2_000L
): Boolean {
    // The requested value is compared exactly with the Float parsed from the setting, so the fast
    // path applies only on an exact match.
    if (this.fontScale == fontScale) {
        return true
    }

    // The value is written with Float.toString formatting, for example 1.15 for 1.15f.
    execute("settings put system font_scale $fontScale")

    // wait until the new font scale is confirmed and the current app shows elements again
    val condition = Condition<UiDevice, Boolean> { device ->
        return@Condition (device.fontScale == fontScale)
                && uiAutomation.hasElements(currentPackageName)
    }
    // Up to timeout milliseconds, 2000 by default, for the setting to read back and the foreground
    // app to show elements again.
    return this.wait(condition, timeout)
}
