/*
 * Holds one accessibility window in a form Moshi can serialize, next to the WindowHierarchyElement
 * it came from. The secondary constructor copies fields from that element and then builds the root
 * GoogleElement.
 */
package ai.abra.sdk.snapshot.google

import ai.abra.sdk.snapshot.abra.enums.Orientation
import ai.abra.sdk.snapshot.abra.enums.WindowType
import ai.abra.sdk.snapshot.abra.types.Bounds
import ai.abra.sdk.snapshot.base.SemanticKind
import ai.abra.sdk.snapshot.base.SemanticWindow

import com.google.android.apps.common.testing.accessibility.framework.uielement.WindowHierarchyElement
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GoogleWindow(

    override val kind: String = SemanticKind.GOOGLE,

    @Transient
    val node: WindowHierarchyElement? = null,

    override val id: Int,
    override val displayId: Int?,
    override val type: WindowType,

    @Transient
    override var rootElement: GoogleElement? = null,
    override val childCount: Int,

    override var bounds: Bounds,
    override var region: Bounds,

    override val isActive: Boolean?,

    override val layer: Int?,

    override val isAccessibilityFocused: Boolean?,

    override val isFocused: Boolean?,
) :
    SemanticWindow<GoogleWindow, GoogleElement>() {

    /**
     * Bounds and region both start from boundsInScreen.
     */
    constructor(
        node: WindowHierarchyElement,
        orientation: Orientation,
    ) : this(
        node = node,
        id = node.id,
        displayId = node.windowId,
        type = WindowType.from(node.type),
        childCount = node.childWindowCount,
        bounds = Bounds(node.boundsInScreen),
        region = Bounds(node.boundsInScreen),
        isActive = node.isActive,
        layer = node.layer,
        isAccessibilityFocused = node.isAccessibilityFocused,
        isFocused = node.isFocused,
    ) {
        // This runs after the primary constructor because it passes this. A window with no root
        // view keeps null.
        rootElement = node.rootView?.let { GoogleElement(it, 0, 0, this, null) }
    }

    /**
     * copy() is shallow, so node and rootElement are shared. Only bounds and region get scaled
     * values.
     */
    override fun scale(factor: Double) = copy().also {
        it.bounds = bounds.scale(factor)
        it.region = region.scale(factor)
    }
}
