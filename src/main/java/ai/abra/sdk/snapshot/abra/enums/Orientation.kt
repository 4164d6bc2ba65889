/*
 * Converts between named device orientations and Surface rotation constants, correcting for
 * devices whose default display is naturally landscape. Both rotation and from call
 * resolveNaturalOrientation. That method reads the default display and configuration through the
 * instrumentation target context, so it needs an instrumented test process, and it caches the
 * answer in the companion. If no display is found the result is UNRESOLVED, and both mappings then
 * act as on a natural-portrait device.
 */
package ai.abra.sdk.snapshot.abra.enums

import android.content.Context
import android.content.res.Configuration
import android.view.Display
import android.view.Surface
import androidx.core.hardware.display.DisplayManagerCompat
import androidx.test.platform.app.InstrumentationRegistry
import com.squareup.moshi.Json

enum class Orientation(
  val title: String
) {
  @Json(name = "portrait_up") PORTRAIT_UP("Portrait"),
  @Json(name = "landscape_left") LANDSCAPE_LEFT("Landscape left"),
  @Json(name = "portrait_down") PORTRAIT_DOWN("Portrait down"),
  @Json(name = "landscape_right") LANDSCAPE_RIGHT("Landscape right"),
  @Json(name = "unknown") UNKNOWN("Unknown");

  /**
   * Inverse of from: on a natural-landscape device PORTRAIT_UP gives ROTATION_90 and
   * from(ROTATION_90) returns PORTRAIT_UP. Otherwise the constants map to 0, 90, 180 and 270 in
   * declaration order, and UNKNOWN gives -1, which from maps back to UNKNOWN.
   */
  val rotation: Int get() {
    val isNaturalLandscape = resolveNaturalOrientation() == NaturalOrientation.LANDSCAPE
    return when (this) {
      PORTRAIT_UP -> if (isNaturalLandscape) Surface.ROTATION_90 else Surface.ROTATION_0
      LANDSCAPE_LEFT -> if (isNaturalLandscape) Surface.ROTATION_0 else Surface.ROTATION_90
      PORTRAIT_DOWN -> if (isNaturalLandscape) Surface.ROTATION_270 else Surface.ROTATION_180
      LANDSCAPE_RIGHT -> if (isNaturalLandscape) Surface.ROTATION_180 else Surface.ROTATION_270
      UNKNOWN -> -1
    }
  }

  val isLandscape get() = when (this) {
    LANDSCAPE_LEFT, LANDSCAPE_RIGHT -> true
    else -> false
  }

  val isPortrait get() = when (this) {
    PORTRAIT_UP, PORTRAIT_DOWN -> true
    else -> false
  }

  companion object {
    private fun getContext(): Context = InstrumentationRegistry.getInstrumentation().targetContext

    fun from(rotation: Int): Orientation {
      val isNaturalLandscape = resolveNaturalOrientation() == NaturalOrientation.LANDSCAPE
      return when (rotation) {
        Surface.ROTATION_0 -> if (isNaturalLandscape) LANDSCAPE_LEFT else PORTRAIT_UP
        Surface.ROTATION_90 -> if (isNaturalLandscape) PORTRAIT_UP else LANDSCAPE_LEFT
        Surface.ROTATION_180 -> if (isNaturalLandscape) LANDSCAPE_RIGHT else PORTRAIT_DOWN
        Surface.ROTATION_270 -> if (isNaturalLandscape) PORTRAIT_DOWN else LANDSCAPE_RIGHT
        else -> UNKNOWN
      }
    }

    /**
     * Shared by all constants; it stays UNRESOLVED until a display is found, so a failed lookup is
     * retried on the next call.
     */
    private var naturalOrientation: NaturalOrientation = NaturalOrientation.UNRESOLVED
    private fun resolveNaturalOrientation(): NaturalOrientation {
      if (naturalOrientation != NaturalOrientation.UNRESOLVED)
        return naturalOrientation

      DisplayManagerCompat.getInstance(getContext()).getDisplay(Display.DEFAULT_DISPLAY)?.let { display ->
        naturalOrientation = when (display.rotation) {
          // At rotation 0 or 180 the configuration shows the natural orientation; at 90 or 270 it
          // is swapped, so a portrait configuration there means natural landscape.
          Surface.ROTATION_0, Surface.ROTATION_180 -> if (getContext().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            NaturalOrientation.LANDSCAPE else NaturalOrientation.PORTRAIT
          else -> if (getContext().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            NaturalOrientation.LANDSCAPE else NaturalOrientation.PORTRAIT
        }
        return naturalOrientation
      }
      return NaturalOrientation.UNRESOLVED
    }
    private enum class NaturalOrientation { PORTRAIT, LANDSCAPE, UNRESOLVED }
  }
}
