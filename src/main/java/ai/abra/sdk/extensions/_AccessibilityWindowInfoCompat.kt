/*
 * Reads a window's on-screen bounds and on-screen region into a fresh Rect or Region, and wraps
 * each in a Bounds value.
 */
package ai.abra.sdk.extensions

import ai.abra.sdk.snapshot.abra.types.Bounds

import android.graphics.Rect
import android.graphics.Region

import androidx.core.view.accessibility.AccessibilityWindowInfoCompat

val AccessibilityWindowInfoCompat.bounds: Bounds
    get() {
        val bounds = Rect()
        getBoundsInScreen(bounds)
        return Bounds(bounds)
    }

val AccessibilityWindowInfoCompat.region: Bounds
    get() {
        val region = Region()
        getRegionInScreen(region)
        return Bounds(region)
    }
