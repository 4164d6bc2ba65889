/*
 * Thin wrappers that send messages to Android's log at each priority under one shared tag, so all
 * SDK output can be filtered together.
 */
package ai.abra.sdk.helpers

import android.util.Log

object Logger {
    private const val TAG = "AbraSDK"

    fun v(message: String) {
        Log.v(TAG, message)
    }

    fun d(message: String) {
        Log.d(TAG, message)
    }

    fun i(message: String) {
        Log.i(TAG, message)
    }

    fun w(message: String) {
        Log.w(TAG, message)
    }

    fun e(message: String) {
        Log.e(TAG, message)
    }
}
