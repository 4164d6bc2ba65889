/*
 * A Moshi-serializable record of one accessibility window's properties and its semantic element
 * tree. The @Transient fields, the live window and the root element, are kept out of the JSON,
 * which is why both need defaults. The secondary constructor copies values out of an
 * AccessibilityWindowInfo and then builds the root AbraElement. scale produces a copy with its
 * geometry resized.
 */
package ai.abra.sdk.snapshot.abra

import ai.abra.sdk.extensions.bounds
import ai.abra.sdk.extensions.region
import ai.abra.sdk.snapshot.abra.enums.Orientation
import ai.abra.sdk.snapshot.abra.enums.WindowType
import ai.abra.sdk.snapshot.abra.types.Bounds
import ai.abra.sdk.snapshot.abra.types.Sequence
import ai.abra.sdk.snapshot.abra.types.toSequence
import ai.abra.sdk.snapshot.base.SemanticKind
import ai.abra.sdk.snapshot.base.SemanticWindow

import android.os.Build
import android.view.Display
import android.view.accessibility.AccessibilityWindowInfo

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AbraWindow(
    override val kind: String = SemanticKind.ABRA,
    @Transient val node: AccessibilityWindowInfo? = null,
    override val id: Int,
    override val displayId: Int,
    override val type: WindowType,
    @Transient override var rootElement: AbraElement? = null,
    override val childCount: Int,
    override var bounds: Bounds,
    override var region: Bounds,
    override val isActive: Boolean,
    override val layer: Int,
    override val isAccessibilityFocused: Boolean,
    override val isFocused: Boolean,
    val title: Sequence?,
    val isInPictureInPictureMode: Boolean
) : SemanticWindow<AbraWindow, AbraElement>() {
    /**
     * The root element can only be built in the constructor body, because it needs `this` as its
     * window. For the same reason, rootElement is a var with a null default.
     */
    constructor(
        window: AccessibilityWindowInfo,
        root: AccessibilityNodeInfoCompat,
        orientation: Orientation,
    ) : this(
        node = window,
        id = window.id,
        // Display ids are only available from API 30; -1 marks them as unknown.
        displayId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) window.displayId else Display.INVALID_DISPLAY,
        type = WindowType.from(window.type),
        childCount = window.childCount,
        bounds = window.bounds,
        region = window.region,
        isActive = window.isActive,
        layer = window.layer,
        isAccessibilityFocused = window.isAccessibilityFocused,
        isFocused = window.isFocused,
        title = window.title?.toSequence(),
        isInPictureInPictureMode = window.isInPictureInPictureMode
    ) {
        // The root sits at depth 0 and index 0, and it holds a back-reference to this window.
        this.rootElement = AbraElement(
            node = root,
            orientation = orientation,
            depth = 0,
            index = 0,
            window = this,
            null
        )
    }

    /**
     * The data class copy is shallow, so the result shares node and rootElement with this window.
     * Only bounds and region are replaced with scaled values.
     */
    override fun scale(factor: Double): AbraWindow {
        return copy().also {
            it.bounds = bounds.scale(factor)
            it.region = region.scale(factor)
        }
    }
}
