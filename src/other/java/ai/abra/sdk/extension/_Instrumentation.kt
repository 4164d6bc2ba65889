/*
 * Runs shell commands through UiAutomation and reads app or window state from their text output.
 */
package ai.abra.sdk.extension

import android.app.Instrumentation

internal fun Instrumentation.execute(command: String): String {
    return uiAutomation.execute(command)
}

internal fun Instrumentation.isAppRunning(packageName: String): Boolean {
    // pidof -s prints at most one PID, so empty or non-numeric output means the app is not
    // running.
    val output = execute("pidof -s $packageName")
    return output.trim().toIntOrNull() != null
}

internal fun Instrumentation.isAppForeground(packageName: String): Boolean {
    val output = execute("dumpsys activity activities")
    // contains is a substring test, so lines that name a longer package containing this name also
    // count.
    return output
        .lines()
        .filter { it.contains(packageName) }
        .any { it.contains("visible=true", ignoreCase = true) }
}

internal fun Instrumentation.getWindows(): List<String> {
    // Only lines starting with "Window #", ignoring leading whitespace, are kept.
    val output = execute("dumpsys window windows")
    return output.lines()
        .filter { it.trim().startsWith("Window #", ignoreCase = true) }
}
