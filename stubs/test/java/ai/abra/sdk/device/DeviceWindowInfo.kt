/*
 * Stand-in for the device's window list on the Robolectric host: an application window whose root
 * is the live node of the activity's view, for any prefetch strategy.
 */
package ai.abra.sdk.device

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityWindowInfo
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAccessibilityWindowInfo

@Implements(AccessibilityWindowInfo::class)
class DeviceWindowInfo : ShadowAccessibilityWindowInfo() {

    var view: View? = null

    @Implementation
    protected fun getRoot(prefetchingStrategy: Int): AccessibilityNodeInfo? = view?.let { view ->
        AccessibilityNodeInfo(view).takeIf {
            it.setQueryFromAppProcessEnabled(view, true)
            it.refresh()
        }
    }
}
