/*
 * Stand-in for the device's node queries on the Robolectric host: a child fetched with an
 * uninterruptible prefetch strategy, which the host's in-process query can't serve, is fetched
 * with the same strategy less that flag.
 */
package ai.abra.sdk.device

import android.view.accessibility.AccessibilityNodeInfo
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAccessibilityNodeInfo
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

@Implements(AccessibilityNodeInfo::class)
class DeviceNodeInfo : ShadowAccessibilityNodeInfo() {

    @RealObject
    private lateinit var node: AccessibilityNodeInfo

    @Implementation
    protected fun getChild(index: Int, prefetchingStrategy: Int): AccessibilityNodeInfo? =
        reflector(NodeReflector::class.java, node)
            .getChild(index, prefetchingStrategy and AccessibilityNodeInfo.FLAG_PREFETCH_UNINTERRUPTIBLE.inv())

    @ForType(AccessibilityNodeInfo::class)
    interface NodeReflector {
        @Direct
        fun getChild(index: Int, prefetchingStrategy: Int): AccessibilityNodeInfo?
    }
}
