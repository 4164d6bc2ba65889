/*
 * Extension properties derive child lists, ancestor chains, nesting depth and sibling position for
 * accessibility view elements.
 */
package ai.abra.sdk.extensions

import com.google.android.apps.common.testing.accessibility.framework.uielement.ViewHierarchyElement

val ViewHierarchyElement.children: List<ViewHierarchyElement>
    get() = (0 until childViewCount).mapNotNull {
        getChildView(it)
    }


/**
 * Ancestors are ordered nearest first.
 */
val ViewHierarchyElement.parents: List<ViewHierarchyElement>
    get() {
        val result = mutableListOf<ViewHierarchyElement>()

        var current = parentView
        while (current != null) {
            result.add(current)
            current = current.parentView
        }

        return result
    }

val ViewHierarchyElement.depth: Int
    get() = parents.size

/**
 * A root returns 0; an element absent from its parent's non-null children returns -1.
 */
val ViewHierarchyElement.index: Int
    get() = parentView?.children?.indexOf(this) ?: 0
