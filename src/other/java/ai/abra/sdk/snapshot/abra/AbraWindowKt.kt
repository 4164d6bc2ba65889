package ai.abra.sdk.snapshot.abra

import androidx.core.view.accessibility.AccessibilityWindowInfoCompat

/**
 * Converts an [AccessibilityWindowInfoCompat] to an [AbraWindow].
 *
 * This extension function is responsible for transforming an [AccessibilityWindowInfoCompat] (which represents an accessibility window in a mobile app)
 * into an [AbraWindow] (a custom representation of that window in the Abra SDK). The [AbraWindow] contains properties and metadata that
 * describe the window, such as its bounds, visibility, and accessibility characteristics.
 */
fun AccessibilityWindowInfoCompat.toAbraWindow(): AbraWindow = AbraWindow(this)
