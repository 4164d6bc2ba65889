/*
 * Measures the test target's window bounds once per orientation and keeps them in a process-wide
 * map. Later calls for the same orientation return that first measurement. The orientation is only
 * the cache key: nothing checks that the measured bounds match it.
 */
package ai.abra.sdk.helpers

import ai.abra.sdk.snapshot.abra.enums.Orientation
import ai.abra.sdk.snapshot.abra.types.Bounds
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.view.WindowManager
import androidx.test.platform.app.InstrumentationRegistry

object DimensionLoadingCache {

    private val boundsCache = mutableMapOf<Orientation, Bounds>()

    fun getWindowBounds(orientation: Orientation): Bounds {
        boundsCache[orientation]?.let { return it }

        val context = InstrumentationRegistry.getInstrumentation().targetContext
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // From API 30 the current window metrics give the app window's bounds; older devices fall
        // back to the full display size with the origin at 0,0.
        val bounds = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val metrics = wm.currentWindowMetrics
            Bounds(metrics.bounds)
        } else {
            val metrics = Resources.getSystem().displayMetrics
            Bounds(0, 0, metrics.widthPixels, metrics.heightPixels)
        }

        boundsCache[orientation] = bounds
        return bounds
    }
}
