/*
 * Stand-in for the device's side of UiAutomation on the Robolectric host (registered in
 * src/test/resources/robolectric.properties). It serves what a device would, from Robolectric's own
 * state: the service info, idle, one application window per shown activity, the shell commands
 * the library sends and a screenshot drawn from the shown views. Like a device, it keeps the
 * display in the orientation that the activity in front holds.
 */
package ai.abra.sdk.device

import android.accessibilityservice.AccessibilityServiceInfo
import android.app.Activity
import android.app.UiAutomation
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Region
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.view.Surface
import android.view.View
import android.view.accessibility.AccessibilityWindowInfo
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDisplay
import org.robolectric.shadows.ShadowUiAutomation
import org.robolectric.shadows.ShadowViewRootImpl
import java.io.File

@Implements(UiAutomation::class)
class DeviceUiAutomation : ShadowUiAutomation() {

    private var serviceInfo = AccessibilityServiceInfo()

    @Implementation
    protected fun getServiceInfo() = serviceInfo

    @Implementation
    protected fun setServiceInfo(info: AccessibilityServiceInfo) {
        serviceInfo = info
    }

    @Implementation
    protected fun waitForIdle(idleTimeout: Long, globalTimeout: Long) {
        shadowOf(Looper.getMainLooper()).idle()
        heldRotation()?.takeIf { it != ShadowDisplay.getDefaultDisplay().rotation }?.let { rotate(it) }
    }

    @Implementation
    protected fun getWindows(): List<AccessibilityWindowInfo> {
        val shown = activities(Stage.RESUMED)
        return shown.map { activity ->
            val view = activity.window.decorView
            AccessibilityWindowInfo.obtain().apply {
                setRegionInScreen(Region(view.boundsOnScreen()))
                Shadow.extract<DeviceWindowInfo>(this).also {
                    it.view = view
                    it.setId(view.accessibilityWindowId)
                    it.setDisplayId(view.display.displayId)
                    it.setType(AccessibilityWindowInfo.TYPE_APPLICATION)
                    it.setFocused(activity == shown.last())
                    it.setActive(activity == shown.last())
                }
            }
        }
    }

    @Implementation
    protected fun executeShellCommand(command: String): ParcelFileDescriptor {
        val rotation = Regex("cmd window user-rotation -d \\d+ lock (\\d)").find(command)
        val output = when {
            command == "am stack list" -> stackList()
            rotation != null -> "".also { rotate(rotation.groupValues[1].toInt()) }
            else -> ""
        }
        val file = File.createTempFile("shell", ".txt").apply { writeText(output); deleteOnExit() }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    /**
     * Turns the display, or to the orientation that the activity in front holds, and lays the shown
     * activities out again in its new size.
     */
    private fun rotate(rotation: Int) {
        setRotation(heldRotation() ?: rotation)
        activities(Stage.RESUMED).forEach {
            Shadow.extract<ShadowViewRootImpl>(it.window.decorView.viewRootImpl).callDispatchResized()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * One task line per started activity, as `am stack list` prints it; an activity asked for with
     * startActivity is started first.
     */
    private fun stackList(): String {
        val application = RuntimeEnvironment.getApplication()
        while (true) {
            val intent = shadowOf(application).nextStartedActivity ?: break
            val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            Robolectric.buildActivity(type, intent).setup()
        }
        val resumed = activities(Stage.RESUMED)
        return (activities(Stage.STARTED) + activities(Stage.PAUSED) + activities(Stage.STOPPED) + resumed)
            .joinToString("\n") { activity ->
                val name = activity.componentName
                "  taskId=${activity.taskId}: ${name.flattenToShortString()} bounds=${activity.window.decorView.boundsOnScreen().toShortString()}" +
                    " userId=0 visible=${activity in resumed} topActivity=ComponentInfo{${name.packageName}/${name.className}}"
            }
    }

    @Implementation
    override fun takeScreenshot(): Bitmap {
        val size = Point().also { ShadowDisplay.getDefaultDisplay().getRealSize(it) }
        val bitmap = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        activities(Stage.RESUMED).forEach { activity ->
            val view = activity.window.decorView
            val bounds = view.boundsOnScreen()
            canvas.save()
            canvas.translate(bounds.left.toFloat(), bounds.top.toFloat())
            view.draw(canvas)
            canvas.restore()
        }
        return bitmap
    }

    /** The rotation that a fixed orientation of the activity in front holds, or null. */
    private fun heldRotation(): Int? {
        val requested = activities(Stage.RESUMED).lastOrNull()?.requestedOrientation ?: return null
        return when {
            ActivityInfo.isFixedOrientationPortrait(requested) -> Surface.ROTATION_0
            ActivityInfo.isFixedOrientationLandscape(requested) -> Surface.ROTATION_90
            else -> null
        }
    }

    private fun activities(stage: Stage): List<Activity> =
        ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage).toList()

    private fun View.boundsOnScreen(): Rect {
        val location = IntArray(2).also { getLocationOnScreen(it) }
        return Rect(location[0], location[1], location[0] + width, location[1] + height)
    }
}
