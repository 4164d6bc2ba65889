/*
 * Extension predicates on AbraElement that judge actions, text, state, visibility and stacking by
 * walking the element's parent and children links. isSpeakingElement and
 * hasNonActionableSpeakingChildren call each other, so a single check can recurse through a whole
 * subtree.
 */
package ai.abra.sdk.extensions

import ai.abra.sdk.snapshot.abra.AbraElement
import ai.abra.sdk.snapshot.abra.types.AccessibilityAction

fun AbraElement.supportsAction(actionType: AccessibilityAction.Type): Boolean {
  if (actionList.isEmpty()) {
    return false
  }
  // A match requires both the same action type and the same value for that type.
  return actionList.any { actionType == it.type && actionType.value == it.type.value }
}

fun AbraElement.supportsWebActions() =
  actionList.any {
    it.type == AccessibilityAction.Type.NEXT_HTML_ELEMENT ||
            it.type == AccessibilityAction.Type.PREVIOUS_HTML_ELEMENT
  }

/**
 * An element that has collectionInfo always counts as having no text, even when its text,
 * description or hint is set.
 */
fun AbraElement.hasText() = collectionInfo?.let { false } ?: (
        !text.isNullOrEmpty() ||
                !contentDescription.isNullOrEmpty() ||
                !hintText.isNullOrEmpty()
        )

fun AbraElement.hasState() =
  (!stateDescription.isNullOrEmpty() ||
          isCheckable ||
          hasValidRangeInfo())

/**
 * For example, min 0 and max 100 gives true, while min 5 and max 5 gives false. A missing
 * rangeInfo also gives false.
 */
fun AbraElement.hasValidRangeInfo() =
  rangeInfo?.let { (it.max - it.min) > 0 } ?: false

fun AbraElement.hasNonActionableSpeakingChildren(): Boolean {
  if (children.isEmpty()) {
    return false
  }

  // This recursion goes down through isSpeakingElement and stops at elements whose children list
  // is empty.
  return children.any { it.isVisibleToUser && !it.isFocusableOrClickable() && it.isSpeakingElement() }
}

fun AbraElement.isSpeakingElement() =
  hasText() || hasState() || isCheckable || hasNonActionableSpeakingChildren()

fun AbraElement.isActionable() = isClickable || isLongClickable || isFocusable

fun AbraElement.isFocusableOrClickable() = isVisibleToUser && (isScreenReaderFocusable || isActionable())

fun AbraElement.isTopLevelScrollItem() = isVisibleToUser && parent?.isScrollable == true

fun AbraElement.isOverlapped(): Boolean {
  var currentParent = parent
  while (currentParent != null) {
    // The overlap test only triggers in an ancestor whose children list contains this element.
    // Children later in the list count as drawn above it, and an element counts as overlapped only
    // if one of them fully contains its bounds.
    val currentIndex = currentParent.children.indexOf(this)

    // If we found the index and it is NOT the last child in the list
    if (currentIndex != -1 && currentIndex < currentParent.childCount - 1) {
      // Look at all children "above" this one in the Z-stack (which are later in the list)
      val sublistToCheck = currentParent.children.subList(currentIndex + 1, currentParent.childCount)

      // Check if ANY of those elements completely contain our target element
      if (sublistToCheck.any { it.bounds.toRect().contains(this.bounds.toRect()) }) {
        return true
      }
    }
    currentParent = currentParent.parent
  }
  return false
}

/**
 * Extension to fetch the first N immediate ancestors.
 */
fun AbraElement.getAncestorChain(maxDepth: Int = 3): List<AbraElement> {
  val ancestors = mutableListOf<AbraElement>()
  var current = this.parent
  var depth = 0
  // Ancestors are returned nearest first. With the default depth of 3, an element two levels below
  // the root gets two ancestors, and a maxDepth of 0 gives an empty list.
  while (current != null && depth < maxDepth) {
    ancestors.add(current)
    current = current.parent
    depth++
  }
  return ancestors
}
