/*
 * Wraps an accessibility view element as a GoogleElement at depth one.
 */
@file:JvmName("GoogleElementKt")

package ai.abra.sdk.snapshot.google

import com.google.android.apps.common.testing.accessibility.framework.uielement.ViewHierarchyElement

/**
 * A null receiver yields null rather than a wrapper.
 */
fun ViewHierarchyElement?.toGoogleSemanticElement() = this?.let { GoogleElement(element = it, depth = 1) }
