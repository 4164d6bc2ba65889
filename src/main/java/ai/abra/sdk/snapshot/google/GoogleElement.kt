/*
 * Turns a view-hierarchy element from the accessibility testing framework into a snapshot element
 * that Moshi can serialize. The secondary constructor copies the node's fields, then builds the
 * whole subtree by wrapping each child recursively. Null optional values become -1 or false. Every
 * element keeps its source node, parent and window, and scale returns a resized copy.
 */
package ai.abra.sdk.snapshot.google

import ai.abra.sdk.extensions.children
import ai.abra.sdk.snapshot.abra.enums.TextSize
import ai.abra.sdk.snapshot.abra.types.Bounds
import ai.abra.sdk.snapshot.abra.types.Sequence
import ai.abra.sdk.snapshot.abra.types.toSequence
import ai.abra.sdk.snapshot.base.scale
import ai.abra.sdk.snapshot.base.SemanticElement
import ai.abra.sdk.snapshot.base.SemanticKind
import com.google.android.apps.common.testing.accessibility.framework.uielement.ViewHierarchyElement
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GoogleElement(
    override val kind: String = SemanticKind.GOOGLE,
    @Transient val node: ViewHierarchyElement? = null,
    override val id: String,
    override val depth: Int,
    override val index: Int,
    @Transient override val parent: GoogleElement? = null,
    override val windowId: Int,

    override val packageName: String?,
    override val className: String?,
    override val resourceName: String?,
    override val uniqueId: String?,
    override var bounds: Bounds,
    override val childCount: Int,
    override val contentDescription: Sequence?,
    override val hintText: Sequence?,
    override val drawingOrder: Int,
    override val text: Sequence?,
    override val isFocusable: Boolean,
    override val isChecked: Boolean,
    override val isClickable: Boolean,
    override val isEditable: Boolean,
    override val isEnabled: Boolean,
    override val isImportantForAccessibility: Boolean,
    override val isLongClickable: Boolean,
    override val isScreenReaderFocusable: Boolean,
    override val isScrollable: Boolean,
    override val isVisibleToUser: Boolean,
    override val textSizeInPx: Float?,
    override val textSizeUnit: TextSize?,
    override val roleDescription: Sequence?,
    override val stateDescription: Sequence?,
    @Transient override var textCharacterLocations: List<Bounds> = listOf(),
    override var children: List<GoogleElement>,
    override val window: GoogleWindow?,
) : SemanticElement<GoogleElement, GoogleWindow>() {

    /**
     * A null depth or index is stored as -1. For example, a root built with depth 0 gets children
     * at depth 1 with indices 0 to childViewCount-1, while a root with a null depth gets children
     * at depth 0.
     */
    constructor(
        node: ViewHierarchyElement,
        depth: Int?,
        index: Int?,
        window: GoogleWindow?,
        parent: GoogleElement?
    ) : this(
        node = node,
        id = node.id.toString(),
        depth = depth ?: -1,
        index = index ?: -1,
        parent = parent,
        windowId = node.window.id,
        packageName = node.packageName?.toString(),
        className = node.className?.toString(),
        resourceName = node.resourceName,
        uniqueId = node.id.toString(),
        bounds = Bounds(node.boundsInScreen),
        childCount = node.childViewCount,
        contentDescription = node.contentDescription?.toSequence(),
        hintText = node.hintText?.toSequence(),
        drawingOrder = node.drawingOrder ?: -1,
        text = node.text?.toSequence(),
        isFocusable = node.isFocusable,
        isChecked = node.isChecked ?: false,
        isClickable = node.isClickable,
        isEditable = node.isEditable ?: false,
        isEnabled = node.isEnabled,
        isImportantForAccessibility = node.isImportantForAccessibility,
        isLongClickable = node.isLongClickable,
        isScreenReaderFocusable = node.isScreenReaderFocusable,
        isScrollable = node.isScrollable ?: false,
        isVisibleToUser = node.isVisibleToUser ?: false,
        textSizeInPx = node.textSize,
        textSizeUnit = TextSize.from(node.textSizeUnit),
        roleDescription = null,
        stateDescription = node.stateDescription?.let { Sequence(it) },
        textCharacterLocations = node.textCharacterLocations.map { Bounds(it) },
        children = listOf(),
        window = window
    ) {
        // Children are built here rather than in the delegation call because each child needs this
        // element as its parent, and this is not available until the primary constructor has run.
        children = node.children.mapIndexed { index, child ->
            GoogleElement(child, this.depth + 1, index, window, this)
        }
    }

    /**
     * copy() is shallow, so only the copy's bounds, character locations and children are replaced
     * with scaled values; the original is left unchanged, and the copy keeps the same node, parent
     * and window references.
     */
    override fun scale(factor: Double): GoogleElement {
        return this.copy().also {
            it.bounds = bounds.scale(factor)
            it.textCharacterLocations = textCharacterLocations.scale(factor)
            it.children = children.scale(factor)
        }
    }

    /**
     * The generated data-class toString would print parent and children, and each of those points
     * back to this element, so the output is kept to the class name and bounds.
     */
    override fun toString(): String {
        return "GoogleElement<${this.className}>[${this.bounds}]"
    }
}
