/*
 * Gives a window's screen area as Bounds, either its bounding rectangle or its region.
 */
package ai.abra.sdk.extensions

import ai.abra.sdk.snapshot.abra.types.Bounds

import android.graphics.Rect
import android.graphics.Region
import android.os.Build
import android.view.accessibility.AccessibilityWindowInfo

val AccessibilityWindowInfo.bounds: Bounds
    get() = Rect().apply { getBoundsInScreen(this) }.let {
        Bounds(it)
    }

val AccessibilityWindowInfo.region: Bounds
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Region().apply { getRegionInScreen(this) }.let {
            Bounds(it)
        }
    } else {
        bounds
    }
