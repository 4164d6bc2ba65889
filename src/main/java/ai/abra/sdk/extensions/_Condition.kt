/*
 * Blocks the calling thread and checks the condition every 100 ms until it returns true or the
 * timeout passes. It returns quietly either way, so callers must check the condition again.
 */
package ai.abra.sdk.extensions

import android.os.SystemClock

private const val DEFAULT_TIMEOUT = 2000L
private const val DEFAULT_POLL_INTERVAL = 100L

fun waitForCondition(
    timeout: Long = DEFAULT_TIMEOUT,
    condition: () -> Boolean,
) {
    val startTime = SystemClock.uptimeMillis()
    var elapsedTime = 0L
    while (!condition()) {
        elapsedTime = SystemClock.uptimeMillis() - startTime
        if (elapsedTime >= timeout) {
            break
        }
        SystemClock.sleep(DEFAULT_POLL_INTERVAL)
    }
}
