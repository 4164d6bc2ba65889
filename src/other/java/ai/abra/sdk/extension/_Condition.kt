/*
 * Polls a condition every 100 ms until it holds or the timeout passes. It returns silently either
 * way, so callers cannot tell which happened.
 */
package ai.abra.sdk.extension

import android.os.SystemClock

private const val DEFAULT_TIMEOUT = 2000L
private const val DEFAULT_POLL_INTERVAL = 100L

internal fun waitForCondition(timeout: Long = DEFAULT_TIMEOUT, condition: () -> Boolean) {
    val startTime = SystemClock.uptimeMillis()
    var elapsedTime = 0L

    while (!condition()) {
        elapsedTime = SystemClock.uptimeMillis() - startTime
        if (elapsedTime >= timeout) break

        SystemClock.sleep(DEFAULT_POLL_INTERVAL)
    }
}
