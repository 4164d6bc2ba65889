/*
 * Extension helpers over UiAutomation for three jobs: running a shell command and collecting its
 * whole output as text, running a block with shell permissions adopted on API 29 and later, and
 * checking whether a package currently shows any UI. hasElements looks at the active window's root
 * first and then at every window, treating a matching root with at least one child as proof of
 * visible content. The UiDevice helpers poll it to decide when the screen has settled after a
 * change.
 */
package ai.abra.sdk.extensions

import android.app.UiAutomation
import android.os.Build
import android.os.ParcelFileDescriptor
import android.view.accessibility.AccessibilityNodeInfo

import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * Executes a shell command using the UiAutomation instance and returns its output.
 */
public fun UiAutomation.execute(command: String): String {
    // AutoCloseInputStream closes the command's stdout descriptor together with the stream, and
    // readText reads to end of stream, so this returns only after the command has closed its
    // output; bytes are decoded with the platform default charset.
    val stdoutFd = executeShellCommand(command)
    return ParcelFileDescriptor.AutoCloseInputStream(stdoutFd).use { inputStream ->
        BufferedReader(InputStreamReader(inputStream)).use {
            it.readText()
        }
    }
}

/**
 * Wraps the given [block] with shell permission identity adoption and dropping
 * for Android API level 29+. Ensures permissions are always properly managed,
 * even if an exception occurs.
 */
public inline fun <T> UiAutomation.withShellPermission(block: () -> T): T {
    // adoptShellPermissionIdentity exists only from API 29; the finally drops the identity whether
    // the block returns normally, returns early or throws.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        adoptShellPermissionIdentity()
        try {
            return block()
        } finally {
            dropShellPermissionIdentity()
        }
    } else {
        return block() // lower API levels don't require manual adoption
    }
}

/**
 * Checks if the given package contains at least one active UI element.
 *
 * The method checks all windows available in the current UiAutomation instance.
 * A package is considered to have elements if at least one window with the given
 * [packageName] contains at least one child node.
 *
 * @param packageName The application package to check for UI elements.
 * @return `true` if the package has at least one visible element, `false` otherwise.
 */
public fun UiAutomation.hasElements(packageName: String): Boolean {
    try {
        // When there is no active window this root is null, hasPackageElements yields false, and
        // the search moves on to all windows.
        val defaultWindowRoot = rootInActiveWindow
        if (hasPackageElements(packageName, defaultWindowRoot)) {
            return true
        }
        // Any window whose root matches is enough; windows from other packages are ignored.
        return windows.any { hasPackageElements(packageName, it.root) }
    } catch (exception: Exception) {
        // any failure while reading the windows counts as no elements
        return false
    }
}

/**
 * True only when the root exists, belongs to packageName and has at least one direct child; a
 * matching window whose root has no children counts as empty.
 */
private fun hasPackageElements(packageName: String, root: AccessibilityNodeInfo?): Boolean =
    root != null && root.packageName == packageName && root.childCount > 0
