/*
 * Wraps a platform window info in the AndroidX compat class by reflectively calling its declared
 * single-argument constructor, forced accessible.
 */
package ai.abra.sdk.extension

import android.view.accessibility.AccessibilityWindowInfo

import androidx.core.view.accessibility.AccessibilityWindowInfoCompat

fun AccessibilityWindowInfo.wrap(): AccessibilityWindowInfoCompat {
    val constructor = AccessibilityWindowInfoCompat::class.java.getDeclaredConstructor(Any::class.java)
    constructor.isAccessible = true

    return constructor.newInstance(this)
}
