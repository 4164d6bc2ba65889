/*
 * Turns a platform AccessibilityNodeInfo into the compat wrapper that the compat extensions take,
 * the opposite of the unwrap call used on refreshes.
 */
package ai.abra.sdk.extensions

import android.view.accessibility.AccessibilityNodeInfo

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * Wraps this node in an [AccessibilityNodeInfoCompat] through the compat class's
 * non-public `(Object)` constructor, accessed by reflection.
 */
fun AccessibilityNodeInfo.wrap(): AccessibilityNodeInfoCompat {
  return AccessibilityNodeInfoCompat::class.java
      .getDeclaredConstructor(Any::class.java)
      .apply { isAccessible = true }
      .newInstance(this)
}
