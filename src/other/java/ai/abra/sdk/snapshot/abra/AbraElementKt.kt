package ai.abra.sdk.snapshot.abra

import ai.abra.sdk.snapshot.abra.types.Bounds
import android.graphics.RectF
import android.os.Build
import android.os.Bundle
import android.view.accessibility.AccessibilityNodeInfo
import androidx.annotation.RequiresApi
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * Converts an [AccessibilityNodeInfoCompat] to an [AbraElement].
 *
 * This extension function is responsible for transforming an [AccessibilityNodeInfoCompat] (which represents an accessibility node in a mobile application)
 * into an [AbraElement] (a custom representation of that node in the Abra SDK). The [AbraElement] contains properties and metadata that
 * describe the node, such as its bounds, visibility, and accessibility characteristics.
 */
fun AccessibilityNodeInfoCompat.toAbraElement(): AbraElement = AbraElement(this, 1)

/**
 * Retrieves the children of the current accessibility node.
 *
 * This internal function loops through the children of the current [AccessibilityNodeInfoCompat] and collects them
 * into a list. If an exception is thrown while retrieving the children, its stack trace is printed and the
 * children collected so far are returned.
 */
internal fun AccessibilityNodeInfoCompat.retrieveChildren(): List<AccessibilityNodeInfoCompat> {
    val children = mutableListOf<AccessibilityNodeInfoCompat>()
    try {
        val count = childCount

        if (count > 0) {
            for (i in 0 until count) {
                // Null children are skipped, so the list can be shorter than childCount and
                // indices need not match child positions.
                getChild(i)?.let { children.add(it) }
            }
        }
    } catch (e: Exception) {
        // An exception part way through keeps the children already collected, so the result is
        // partial rather than empty.
        e.printStackTrace()
    }
    return children
}

/**
 * Returns the bounds of each character of the fetched text.
 */
internal fun AccessibilityNodeInfoCompat.fetchTextCharacterLocations(): List<Bounds> {
    val text = text ?: return emptyList()
    // Request locations for the whole text, for example start 0 and length 2 for "Hi".
    val arguments: Bundle = Bundle().apply {
        putInt(
            AccessibilityNodeInfo.EXTRA_DATA_TEXT_CHARACTER_LOCATION_ARG_START_INDEX,
            0
        )
        putInt(
            AccessibilityNodeInfo.EXTRA_DATA_TEXT_CHARACTER_LOCATION_ARG_LENGTH,
            text.length
        )
    }
    // The refresh fills the node's extras with the character locations. It must run before the
    // extras are read.
    val isRefreshed = this.unwrap().refreshWithExtraData(
        AccessibilityNodeInfo.EXTRA_DATA_TEXT_CHARACTER_LOCATION_KEY,
        arguments
    )

    if (isRefreshed) {
        // Null entries are dropped, so the result may hold fewer bounds than the text has
        // characters.
        return when {
            // From API 33 the typed lookup is used. Older versions use the untyped call and keep
            // only RectF entries.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> this.extras.getParcelableArray(
                AccessibilityNodeInfo.EXTRA_DATA_TEXT_CHARACTER_LOCATION_KEY,
                RectF::class.java
            )?.toList()
            else -> @Suppress("DEPRECATION") this.extras.getParcelableArray(
                AccessibilityNodeInfo.EXTRA_DATA_TEXT_CHARACTER_LOCATION_KEY
            )?.filterIsInstance<RectF>()
        }?.filterNotNull()?.map { Bounds(it) } ?: emptyList()
    } else {
        return emptyList()
    }
}

/**
 * Retrieves the extra rendering information of the current accessibility node.
 * @return The [AccessibilityNodeInfo.ExtraRenderingInfo] of the current node, or null if not available.
 */
@RequiresApi(Build.VERSION_CODES.R)
internal fun AccessibilityNodeInfoCompat.fetchExtraRenderingInfo(): AccessibilityNodeInfo.ExtraRenderingInfo? {
    val arguments: Bundle = Bundle()
    val isRefreshed = this.unwrap().refreshWithExtraData(
        AccessibilityNodeInfo.EXTRA_DATA_RENDERING_INFO_KEY,
        arguments
    )

    // The rendering info is only returned after a successful refresh. Otherwise the result is
    // null.
    return if (isRefreshed) {
        this.extraRenderingInfo
    } else {
        null
    }
}
