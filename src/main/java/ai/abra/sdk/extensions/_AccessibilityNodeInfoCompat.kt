/*
 * Extensions on AccessibilityNodeInfoCompat that read a node's screen and window bounds, its
 * children, its per-character text boxes and its rendering info. The text boxes and rendering info
 * come from asking the platform node to refresh with extra data and then reading the result back
 * out of the node's extras.
 */
package ai.abra.sdk.extensions

import ai.abra.sdk.helpers.DimensionLoadingCache
import ai.abra.sdk.snapshot.abra.enums.Orientation
import ai.abra.sdk.snapshot.abra.types.Bounds
import ai.abra.sdk.snapshot.base.SnapshotComposer

import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.os.Bundle
import android.view.accessibility.AccessibilityNodeInfo

import androidx.annotation.RequiresApi
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * These bounds are in screen coordinates, which is what isFullyVisibleToUser falls back to when
 * the window bounds are empty.
 */
val AccessibilityNodeInfoCompat.bounds: Bounds
    get() = Rect().apply { getBoundsInScreen(this) }.let {
        Bounds(it)
    }

val AccessibilityNodeInfoCompat.boundsInWindow: Bounds
    get() = Rect().apply { getBoundsInWindow(this) }.let {
        Bounds(it)
    }

/**
 * If fetching a child fails, the exception is only logged, so the caller gets whatever children
 * were collected before the failure rather than an error.
 */
fun AccessibilityNodeInfoCompat.fetchChildren() = mutableListOf<AccessibilityNodeInfoCompat>().apply node@{
    try {
        val childCount = this@fetchChildren.childCount
        if (childCount > 0) {
            /**
             * Collect each non-null child, fetched with the composer's prefetch flags;
             * any failure while fetching is caught and logged.
             */
            for (j in 0 until childCount) {
                this@fetchChildren.getChild(j, SnapshotComposer.PREFETCH_FLAGS)?.also {
                    this@node.add(it)
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Returns a box for each character of the node's text. It returns an empty list when the node has
 * no text, when the refresh fails, or when no locations come back.
 */
fun AccessibilityNodeInfoCompat.fetchTextCharacterLocations(): List<Bounds> {
    val text = this.text ?: return emptyList()

    val args = Bundle().apply {
        // The request covers the whole text: it starts at index 0 and its length is the text's
        // length.
        putInt(AccessibilityNodeInfo.EXTRA_DATA_TEXT_CHARACTER_LOCATION_ARG_START_INDEX, 0)
        putInt(AccessibilityNodeInfo.EXTRA_DATA_TEXT_CHARACTER_LOCATION_ARG_LENGTH, text.length)
    }

    // The refresh runs on the underlying platform node, and the compat wrapper's extras then show
    // the data it loaded.
    val refreshed = unwrap().refreshWithExtraData(
        AccessibilityNodeInfo.EXTRA_DATA_TEXT_CHARACTER_LOCATION_KEY,
        args
    )

    if (refreshed) {
        // On Tiramisu and later the typed getParcelableArray is used. Earlier versions use the
        // untyped call and keep only the RectF items.
        val locations = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            extras.getParcelableArray(
                AccessibilityNodeInfo.EXTRA_DATA_TEXT_CHARACTER_LOCATION_KEY,
                RectF::class.java
            )?.toList()
        } else {
            @Suppress("DEPRECATION")
            extras.getParcelableArray(
                AccessibilityNodeInfo.EXTRA_DATA_TEXT_CHARACTER_LOCATION_KEY
            )?.filterIsInstance<RectF>()
        }
        // Null entries are dropped, so the list can be shorter than the text.
        return locations?.filterNotNull()?.map { Bounds(it) } ?: emptyList()
    }

    return emptyList()
}

@RequiresApi(Build.VERSION_CODES.R)
fun AccessibilityNodeInfoCompat.fetchExtraRenderingInfo(): AccessibilityNodeInfo.ExtraRenderingInfo? {
    val args = Bundle()
    // Rendering info is read only after a successful refresh. If the refresh fails, the result is
    // null.
    return if (unwrap().refreshWithExtraData(
            AccessibilityNodeInfo.EXTRA_DATA_RENDERING_INFO_KEY,
            args
        )
    ) {
        extraRenderingInfo
    } else {
        null
    }
}

/**
 * A node passes only if it is visible, lies wholly inside the window bounds cached for the given
 * orientation, and is at least minimumWidth by minimumHeight. With the defaults, an element 4
 * pixels wide fails.
 */
fun AccessibilityNodeInfoCompat.isFullyVisibleToUser(orientation: Orientation, minimumWidth: Int = 5, minimumHeight: Int = 5): Boolean {
    if (!this.isVisibleToUser) {
        return false
    }
    val screen = DimensionLoadingCache.getWindowBounds(orientation)

    // Prefer the bounds in window; fall back to the screen bounds when they are empty.
    val elementBounds = boundsInWindow.takeIf { !it.toRect().isEmpty } ?: bounds

    // Check size for 0, 0, 0, 0 bounds.
    return screen.toRect().contains(elementBounds.toRect()) && elementBounds.width >= minimumWidth && elementBounds.height >= minimumHeight
}
