package ai.abra.sdk.extension

import ai.abra.sdk.snapshot.abra.types.Bounds

import android.graphics.Rect
import android.graphics.Region

import androidx.core.view.accessibility.AccessibilityWindowInfoCompat

/**
 * Returns the rectangular bounding box of this window.
 */
val AccessibilityWindowInfoCompat.bounds: Bounds get() {
    val result = Rect()
    getBoundsInScreen(result)

    return Bounds(result)
}

/**
 * Returns the region of this window in screen coordinates.
 */
val AccessibilityWindowInfoCompat.region: Bounds get() {
    // Unlike bounds, this reads the window's region, which need not be rectangular.
    val result = Region()
    getRegionInScreen(result)

    return Bounds(result)
}
