/*
 * Exposes a node's on-screen rectangle as Bounds by filling a fresh Rect from getBoundsInScreen.
 */
package ai.abra.sdk.extension

import ai.abra.sdk.snapshot.abra.types.Bounds

import android.graphics.Rect

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

val AccessibilityNodeInfoCompat.bounds: Bounds get() {
    val result = Rect()
    getBoundsInScreen(result)

    return Bounds(result)
}
