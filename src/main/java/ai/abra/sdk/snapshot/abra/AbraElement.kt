/*
 * Builds a snapshot element from an Android accessibility node and its subtree, keeping the node's
 * properties as plain values that the Moshi adapter can write out. The secondary constructor reads
 * everything from the node, then builds the children recursively, with each child pointing back to
 * its parent. The lazy properties (name, role, value, state, interactivity, focusability) are
 * worked out on first read by walking children, descendants or ancestors, and then cached. Because
 * of that caching, the tree should be complete before any of them is read. scale returns a resized
 * copy of the element and its subtree.
 */
package ai.abra.sdk.snapshot.abra

import ai.abra.sdk.enums.AbraRole
import ai.abra.sdk.enums.AbraValue
import ai.abra.sdk.extensions.fetchChildren
import ai.abra.sdk.extensions.fetchExtraRenderingInfo
import ai.abra.sdk.extensions.fetchTextCharacterLocations
import ai.abra.sdk.extensions.bounds
import ai.abra.sdk.extensions.hasValidRangeInfo
import ai.abra.sdk.extensions.isActionable
import ai.abra.sdk.extensions.isFullyVisibleToUser
import ai.abra.sdk.extensions.isSpeakingElement
import ai.abra.sdk.extensions.isTopLevelScrollItem
import ai.abra.sdk.extensions.supportsAction
import ai.abra.sdk.extensions.supportsWebActions
import ai.abra.sdk.helpers.ClassLoadingCache
import ai.abra.sdk.snapshot.abra.enums.Checked
import ai.abra.sdk.snapshot.abra.enums.Expanded
import ai.abra.sdk.snapshot.abra.enums.InputType
import ai.abra.sdk.snapshot.abra.enums.LayoutSize
import ai.abra.sdk.snapshot.abra.enums.LiveRegion
import ai.abra.sdk.snapshot.abra.enums.MovementGranularity
import ai.abra.sdk.snapshot.abra.enums.Orientation
import ai.abra.sdk.snapshot.abra.enums.TextSize
import ai.abra.sdk.snapshot.abra.types.AbraElementLabel
import ai.abra.sdk.snapshot.abra.types.AbraElementTraversal
import ai.abra.sdk.snapshot.abra.types.AccessibilityAction
import ai.abra.sdk.snapshot.abra.types.Bounds
import ai.abra.sdk.snapshot.abra.types.RangeInfo
import ai.abra.sdk.snapshot.abra.types.Sequence
import ai.abra.sdk.snapshot.abra.types.toSequence
import ai.abra.sdk.snapshot.base.SemanticElement
import ai.abra.sdk.snapshot.base.SemanticKind
import ai.abra.sdk.snapshot.base.scale

import android.os.Build
import android.os.Bundle
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.GridView
import android.widget.ListView
import android.widget.ScrollView
import android.widget.Spinner

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.util.UUID

@JsonClass(generateAdapter = true)
data class AbraElement(
    override val kind: String = SemanticKind.ABRA,

    @Transient
    val node: AccessibilityNodeInfoCompat? = null,

    override val id: String = UUID.randomUUID().toString(),

    override val depth: Int,

    override val window: AbraWindow?,

    @Transient
    override var parent: AbraElement? = null,

    val actionList: List<AccessibilityAction>,

    @Transient
    val availableExtraNodeData: List<String>? = null,

    override var bounds: Bounds,

    val canOpenPopup: Boolean,

    val checked: Checked,

    override val childCount: Int,

    override var children: List<AbraElement>,

    @Json(name = "className")
    override val className: String?,

    @Transient
    val collectionInfo: AccessibilityNodeInfoCompat.CollectionInfoCompat? = null,

    @Transient
    val collectionItemInfo: AccessibilityNodeInfoCompat.CollectionItemInfoCompat? = null,

    val collectionIsHierarchical: Boolean,

    val collectionColumnCount: Int?,

    val collectionRowCount: Int?,

    val collectionSelectionMode: Int?,

    val containerTitle: Sequence?,

    override val contentDescription: Sequence?,

    override val drawingOrder: Int,

    val error: Sequence?,

    val expandedState: Expanded,

    @Transient
    val extraRenderingInfo: AccessibilityNodeInfo.ExtraRenderingInfo? = null,

    val extras: Bundle = Bundle(),

    val hasRequestInitialAccessibilityFocus: Boolean,

    override val hintText: Sequence?,

    override val index: Int,

    val inputType: InputType,

    var labeledBy: AbraElementLabel? = null,

    var labeledByList: List<AbraElementLabel>? = null,

    @Transient
    var labelFor: AbraElement? = null,

    val layoutHeight: Int?,

    val layoutHeightUnit: LayoutSize?,

    val layoutSize: Bounds? = null,

    val layoutWidth: Int?,

    val layoutWidthUnit: LayoutSize?,

    val liveRegion: LiveRegion,

    val maxTextLength: Int,

    val minDurationBetweenContentChangesMilli: Long,

    val movementGranularities: MovementGranularity?,

    override val packageName: String?,

    val paneTitle: Sequence?,

    val rangeInfo: RangeInfo?,

    override val resourceName: String?,

    override val roleDescription: Sequence?,

    override val stateDescription: Sequence?,

    val supplementalDescription: Sequence?,

    @property:Json(name = "text")
    override val text: Sequence?,

    @Transient
    override var textCharacterLocations: List<Bounds> = emptyList(),

    val textSelectionEnd: Int,

    val textSelectionStart: Int,

    override val textSizeInPx: Float?,

    override val textSizeUnit: TextSize?,

    val tooltipText: Sequence?,

    @Transient
    val touchDelegateInfo: AccessibilityNodeInfoCompat.TouchDelegateInfoCompat? = null,

    var traversalAfter: AbraElementTraversal? = null,

    var traversalBefore: AbraElementTraversal? = null,

    override val uniqueId: String?,

    override val windowId: Int,

    val isAccessibilityDataSensitive: Boolean,

    val isAccessibilityFocused: Boolean,

    @Json(name = "isCheckable")
    val isCheckable: Boolean,

    override val isChecked: Boolean,

    override val isClickable: Boolean,

    @Json(name = "isCollection")
    val isCollection: Boolean,

    val isCollectionItem: Boolean,

    val isContentInvalid: Boolean,

    val isContextClickable: Boolean,

    val isDismissible: Boolean,

    override val isEditable: Boolean,

    override val isEnabled: Boolean,

    val isFieldRequired: Boolean,

    override val isFocusable: Boolean,

    val isFocused: Boolean,

    val isGranularScrollingSupported: Boolean,

    @Json(name = "isHeading")
    val isHeading: Boolean,

    override val isImportantForAccessibility: Boolean,

    override val isLongClickable: Boolean,

    val isMultiLine: Boolean,

    val isPassword: Boolean,

    override val isScreenReaderFocusable: Boolean,

    override val isScrollable: Boolean,

    @property:Json(name = "isSelected")
    val isSelected: Boolean,

    val isShowingHintText: Boolean,

    val isTextEntryKey: Boolean,

    val isTextSelectable: Boolean,

    override val isVisibleToUser: Boolean,
) : SemanticElement<AbraElement, AbraWindow>() {

    // Reads the role description that the node stored in its extras Bundle. It is null when the
    // key is absent or holds a non-string value.
    val roleDescriptionExtra: String? by lazy {
        extras.getString("AccessibilityNodeInfo.roleDescription")
    }

    // Collects the non-actionable descendants in pre-order. It stops at every actionable child, so
    // an actionable child and its whole subtree are left out. For a tree A→[B actionable→[C],
    // D→[E]], the result is [D, E].
    val unactionableDescendants: List<AbraElement> by lazy {
        val descendants = mutableListOf<AbraElement>()

        fun collectUnactionable(element: AbraElement) {
            for (child in element.children) {
                // Recursion only continues below a non-actionable child, so anything nested inside
                // an actionable element never counts as part of this element's content.
                if (!child.isActionable()) {
                    descendants.add(child)
                    collectUnactionable(child)
                }
            }
        }

        collectUnactionable(this)

        // The list is empty when the element has no children or when every child is actionable.
        descendants
    }

    // Builds an element from a live node. orientation feeds the full-visibility check, and depth
    // and index place the element among its siblings. Every field is copied from the node up
    // front, so the element no longer needs the node to answer questions.
    constructor(
        node: AccessibilityNodeInfoCompat,
        orientation: Orientation,
        depth: Int,
        index: Int,
        @AbraWindowSimplified window: AbraWindow?,
        parent: AbraElement?,
        visited: MutableSet<AccessibilityNodeInfoCompat> = mutableSetOf(),
    ) : this(
        node = node,
        actionList = node.actionList.map { AccessibilityAction(it) },
        availableExtraNodeData = node.availableExtraData,
        bounds = node.bounds,
        canOpenPopup = node.canOpenPopup(),
        checked = node.checked.let { Checked.from(it) },
        childCount = node.childCount,
        children = listOf(),
        className = node.className?.toString(),
        collectionInfo = node.collectionInfo,
        collectionItemInfo = node.collectionItemInfo,
        collectionIsHierarchical = node.collectionInfo?.isHierarchical == true,
        collectionColumnCount = node.collectionInfo?.columnCount,
        collectionRowCount = node.collectionInfo?.rowCount,
        collectionSelectionMode = node.collectionInfo?.selectionMode,
        containerTitle = node.containerTitle?.toSequence(),
        contentDescription = node.contentDescription?.toSequence(),
        drawingOrder = node.drawingOrder,
        error = node.error?.toSequence(),
        expandedState = node.expandedState.let { Expanded.from(it) },
        extraRenderingInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) node.fetchExtraRenderingInfo() else null,
        extras = node.extras,
        hasRequestInitialAccessibilityFocus = node.hasRequestInitialAccessibilityFocus(),
        hintText = node.hintText?.toSequence(),
        index = index,
        inputType = node.inputType.let { InputType.from(it) },
        layoutHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) node.fetchExtraRenderingInfo()?.layoutSize?.height else null,
        layoutHeightUnit = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) LayoutSize.from(node.fetchExtraRenderingInfo()?.layoutSize?.height) else null,
        layoutSize = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) node.fetchExtraRenderingInfo()?.layoutSize?.let { Bounds(0, 0, it.width, it.height) } else null,
        layoutWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) node.fetchExtraRenderingInfo()?.layoutSize?.width else null,
        layoutWidthUnit = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) LayoutSize.from(node.fetchExtraRenderingInfo()?.layoutSize?.width) else null,
        liveRegion = node.liveRegion.let { LiveRegion.from(it) },
        maxTextLength = node.maxTextLength,
        minDurationBetweenContentChangesMilli = node.minDurationBetweenContentChangesMillis,
        movementGranularities = node.movementGranularities.let { MovementGranularity.from(it) },
        packageName = node.packageName.toString(),
        paneTitle = node.paneTitle?.toSequence(),
        rangeInfo = node.rangeInfo?.let { RangeInfo(it) },
        resourceName = node.viewIdResourceName,
        roleDescription = node.roleDescription?.toSequence(),
        stateDescription = node.stateDescription?.toSequence(),
        supplementalDescription = node.supplementalDescription?.toSequence(),
        text = node.text?.toSequence(),
        textCharacterLocations = node.fetchTextCharacterLocations(),
        textSelectionEnd = node.textSelectionEnd,
        textSelectionStart = node.textSelectionStart,
        textSizeInPx = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) node.fetchExtraRenderingInfo()?.textSizeInPx else null,
        textSizeUnit = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) TextSize.from(node.fetchExtraRenderingInfo()?.textSizeUnit) else null,
        tooltipText = node.tooltipText?.toSequence(),
        touchDelegateInfo = node.touchDelegateInfo,
        uniqueId = node.uniqueId,
        windowId = node.windowId,
        isAccessibilityDataSensitive = node.isAccessibilityDataSensitive(),
        isAccessibilityFocused = node.isAccessibilityFocused(),
        isCheckable = node.isCheckable(),
        isChecked = node.checked.let { Checked.from(it) } == Checked.TRUE,
        isClickable = node.isClickable(),
        isCollection = node.collectionInfo != null,
        isCollectionItem = node.collectionItemInfo != null,
        isContentInvalid = node.isContentInvalid(),
        isContextClickable = node.isContextClickable(),
        isDismissible = node.isDismissable(),
        isEditable = node.isEditable(),
        isEnabled = node.isEnabled(),
        isFieldRequired = node.isFieldRequired(),
        isFocusable = node.isFocusable(),
        isFocused = node.isFocused(),
        isGranularScrollingSupported = node.isGranularScrollingSupported(),
        isHeading = node.isHeading(),
        isImportantForAccessibility = node.isImportantForAccessibility(),
        isLongClickable = node.isLongClickable(),
        isMultiLine = node.isMultiLine(),
        isPassword = node.isPassword(),
        isScreenReaderFocusable = node.isScreenReaderFocusable(),
        isScrollable = node.isScrollable(),
        isSelected = node.isSelected(),
        isShowingHintText = node.isShowingHintText(),
        isTextEntryKey = node.isTextEntryKey(),
        isTextSelectable = node.isTextSelectable(),
        isVisibleToUser = node.isFullyVisibleToUser(orientation),
        depth = depth,
        window = window,
        parent = parent,
    ) {
        // The label and traversal links run after the primary constructor and share one visited
        // set. Any node already present in that set yields null instead of being processed again.
        labeledBy = fromWithVisitedSet(node.labeledBy, orientation, depth, index, window, parent, visited)?.let { AbraElementLabel(it) }
        // mapNotNull drops any label node that produces no element, so the list can end up empty
        // even when the node reports labels.
        labeledByList = node.labeledByList.mapNotNull {
            fromWithVisitedSet(it, orientation, depth, index, window, parent, visited)
        }.map { AbraElementLabel(it) }
        labelFor = fromWithVisitedSet(node.labelFor, orientation, depth, index, window, parent, visited)
        // Traversal links are created with index 0, while the label links above reuse this
        // element's own index.
        traversalBefore = fromWithVisitedSet(node.traversalBefore, orientation, depth, 0, window, parent, visited)?.let { AbraElementTraversal(it) }
        traversalAfter = fromWithVisitedSet(node.traversalAfter, orientation, depth, 0, window, parent, visited)?.let { AbraElementTraversal(it) }
        // Children are built here rather than in the argument list because they need this finished
        // instance as their parent. Each child gets depth + 1 and its position among its siblings
        // as its index. The primary constructor receives an empty list first, and that list is
        // replaced at this point.
        children = node.fetchChildren().mapIndexed { idx, child -> AbraElement(child, orientation, depth + 1, idx, window, this) }
    }

    @Json(name = "isAccessibilityFocusable")
    @delegate:Transient
    val isAccessibilityFocusable: Boolean by lazy {
        // This is false only when the element's bounds equal its window's bounds. With no window,
        // null never equals the non-null bounds, so the value stays true.
        val differsFromWindow = window?.bounds != bounds
        // Scrollable elements are ruled out, except Spinner, which is treated as an ordinary
        // element even though it scrolls.
        val isScroll = isScrollable && className != Spinner::class.java.name

        if (isScroll) return@lazy false
        // Elements with web actions skip all the remaining checks. They are focusable when the
        // node itself is focusable and its direct parent is not.
        if (supportsWebActions())
            return@lazy isFocusable && parent?.isFocusable != true

        if (!isImportantForAccessibility) return@lazy false

        // Non-interactive containers whose class matches a list, grid, scroll, drawer or recycler
        // name (checked through ClassLoadingCache) are never focus stops on their own.
        if (!isInteractive && nonFocusableNames.any { name -> ClassLoadingCache.checkInstanceOf(className, name) })
            return@lazy false

        if (!differsFromWindow) return@lazy false

        // An element the screen reader may focus and that speaks is focusable, even if it is also
        // a child of another focusable element.
        if (isScreenReaderFocusable && isSpeakingElement())
            return@lazy true

        if (isImportantForAccessibility) {
            // A silent element must be interactive to be focusable. A childless one qualifies
            // right away, but one that has a same-bounds speaking child gives focus to that child
            // instead.
            if (!isSpeakingElement()) {
                if (!isInteractive) return@lazy false
                if (childCount == 0) return@lazy true
                if (children.any { it.bounds == bounds && it.isSpeakingElement() })
                    return@lazy false
            }

            // Top-level scroll items are focusable whatever their ancestors are.
            if (isTopLevelScrollItem()) return@lazy true

            // an element below a focusable ancestor is only focusable when interactive
            val noFocusableAncestor = parents.find { it.isAccessibilityFocusable } == null
            // This reads isAccessibilityFocusable on each ancestor, which computes and caches
            // their values first. With no focusable ancestor, the element is focusable; otherwise
            // only interactive elements are.
            return@lazy noFocusableAncestor || isInteractive
        }

        // This line is only reached when isImportantForAccessibility is false, and the check above
        // already returned false in that case.
        false
    }

    // The value is true when an EXPAND action is offered, false when only COLLAPSE is offered, and
    // null when neither is. EXPAND wins when both are present. A true value therefore means the
    // element can currently be expanded.
    val isExpanded: Boolean? by lazy {
        when {
            supportsAction(AccessibilityAction.Type.EXPAND) -> true
            supportsAction(AccessibilityAction.Type.COLLAPSE) -> false
            else -> null
        }
    }

    // The value is true for an interactive element that matters to accessibility or supports web
    // actions. It is false when an interactive, speaking child covers exactly the same bounds,
    // because that child becomes the target instead.
    val isTarget: Boolean by lazy {
        this.isInteractive && (this.isImportantForAccessibility || this.supportsWebActions()) && this.children.none { it.isInteractive && it.bounds == this.bounds && it.isSpeakingElement() }
    }

    // Resolves the accessible name in order of priority: the label element's name, then the
    // content description, then the joined child descriptions for drop-down lists, then the text
    // (not used for edit text), and finally the names of non-actionable descendants.
    @Json(name = "name")
    @delegate:Transient
    internal val name: String? by lazy {
        labeledBy?.let { labelElement -> return@lazy labelElement.name }
        if (!contentDescription.isNullOrEmpty()) return@lazy contentDescription.toString()
        // For drop-down lists, the descriptions of the non-actionable children are joined with
        // spaces. When none has a description, the result is an empty string rather than null.
        if (role == AbraRole.ROLE_DROP_DOWN_LIST)
            return@lazy children
                .filterNot { it.isActionable() }
                .mapNotNull { it.contentDescription?.takeIf { it.isNotEmpty() } }
                .joinToString(" ")
        // Edit-text elements skip their own text here, so what the user typed is not reported as
        // the name.
        if (role != AbraRole.ROLE_EDIT_TEXT && !text.isNullOrEmpty()) return@lazy text.toString()

        // Duplicate names are removed, then any name contained inside another different name is
        // dropped. For example, ["Save", "Save file", "Cancel"] becomes "Save file Cancel". With
        // no descendant names, the result is an empty string.
        val names = unactionableDescendants.mapNotNull { it.name.takeIf { it?.isNotEmpty() == true } }.distinct()
        names.filter { names.none { other -> other != it && other.contains(it) } }.joinToString(" ")
    }

    @Json(name = "role")
    @delegate:Transient
    internal val role: AbraRole? by lazy {
        // The role is worked out by AbraRole.from from this fully built element, so it can depend
        // on children and other lazies.
        AbraRole.from(this)
    }

    @Json(name = "value")
    @delegate:Transient
    internal val value: AbraValue? by lazy {
        // Resolves the value in order of priority: the current range position when the range info
        // is valid, then the element's own text, then the first child that has a non-empty value.
        // Because this recurses through children, a value found on a grandchild can rise several
        // levels.
        when {
            hasValidRangeInfo() && rangeInfo != null -> AbraValue(rangeInfo.current.toString(), AbraValue.Source.RANGE_INFO)
            !text.isNullOrEmpty() -> AbraValue(text.toString(), AbraValue.Source.TEXT)
            else -> children.firstNotNullOfOrNull { child ->
                child.value.takeIf { it?.value != null && it.value.isNotEmpty() }
            }?.let {
                // A value taken from a child is always relabelled CHILD_TEXT, even if the child
                // got it from range info or its own text.
                AbraValue(it.value, AbraValue.Source.CHILD_TEXT)
            }
        }
    }

    @Json(name = "state")
    @delegate:Transient
    internal val state: String? by lazy {
        // Branches are checked in order, and the first match ends the search. For example, an
        // element with no state description, no collection-item info, not selected and checkable
        // with isChecked true yields "Ticked".
        when {
            !stateDescription.isNullOrEmpty() -> stateDescription.toString()

            // A collection item that is not selected yields null here and does not fall through to
            // the isSelected or checkable branches.
            collectionItemInfo != null -> if (collectionItemInfo.isSelected) "Selected" else null

            isSelected -> "Selected"

            isCheckable -> if (isChecked) "Ticked" else "Not ticked"

            // isExpanded is true when expanding is possible, meaning the element is currently
            // collapsed, so true maps to "Collapsed" and false maps to "Expanded".
            isExpanded != null -> if (isExpanded == true) "Collapsed" else "Expanded"

            else -> {
                // When no branch matches, the first non-empty state found among the children is
                // used, searching recursively, and null is returned when there is none.
                children.firstNotNullOfOrNull { child ->
                    child.state.takeIf { !it.isNullOrEmpty() }
                }
            }
        }
    }

    @Json(name = "isInteractive")
    @delegate:Transient
    val isInteractive: Boolean by lazy {
        // Order matters: a disabled element is never interactive, even when it is clickable,
        // checkable, editable or offers a click or progress action.
        when {
            !isEnabled -> false

            isClickable -> true

            isCheckable -> true

            isEditable -> true

            supportsAction(AccessibilityAction.Type.CLICK) -> true

            supportsAction(AccessibilityAction.Type.SET_PROGRESS) -> true

            else -> false
        }
    }

    // Returns true when the element reaches the edge of any scrollable ancestor in a direction
    // that ancestor can still scroll. For example, with a parent at y=100 and height 500 (bottom
    // at 600) that offers SCROLL_DOWN, a child at y=550 with height 50 has its bottom at 600, so
    // it touches the edge.
    fun isOnEdge(): Boolean {
        val scrollableParents = parents.filter { it.isScrollable }
        // An element with no scrollable ancestor can never be on an edge.
        if (scrollableParents.isEmpty()) return false
        return scrollableParents.any { parent ->
            val supportsScrollUp = parent.supportsAction(AccessibilityAction.Type.SCROLL_UP)
            val supportsScrollDown = parent.supportsAction(AccessibilityAction.Type.SCROLL_DOWN)
            val supportsScrollLeft = parent.supportsAction(AccessibilityAction.Type.SCROLL_LEFT)
            val supportsScrollRight = parent.supportsAction(AccessibilityAction.Type.SCROLL_RIGHT)
            val supportsScrollForward = parent.supportsAction(AccessibilityAction.Type.SCROLL_FORWARD)
            val supportsScrollBackward = parent.supportsAction(AccessibilityAction.Type.SCROLL_BACKWARD)
            val supportsVerticalScrolling = supportsScrollUp || supportsScrollDown
            val supportsHorizontalScrolling = supportsScrollLeft || supportsScrollRight
            // This is true only when the ancestor offers no directional scroll actions at all. In
            // that case the forward and backward actions decide the result.
            val lacksDirectionalScrolling = !(supportsVerticalScrolling || supportsHorizontalScrolling)

            // A comparison with <= or >= counts both exact alignment and overflow past the
            // ancestor's edge.
            val touchesTopEdge = (bounds.y <= parent.bounds.y) && supportsScrollUp
            val touchesBottomEdge = ((bounds.y + bounds.height) >= (parent.bounds.y + parent.bounds.height)) && supportsScrollDown
            val touchesLeftEdge = (bounds.x <= parent.bounds.x) && supportsScrollLeft
            val touchesRightEdge = ((bounds.x + bounds.width) >= (parent.bounds.x + parent.bounds.width)) && supportsScrollRight

            // containers that only expose forward/backward scrolling
            val touchesBackwardEdge = (bounds.y <= parent.bounds.y) && lacksDirectionalScrolling && supportsScrollBackward
            // Both the forward and backward checks compare vertical coordinates only: reaching the
            // top edge with backward scrolling, or the bottom edge with forward scrolling.
            val touchesForwardEdge = ((bounds.y + bounds.height) >= parent.bounds.y + parent.bounds.height) && lacksDirectionalScrolling && supportsScrollForward

            touchesTopEdge || touchesBottomEdge || touchesLeftEdge || touchesRightEdge || touchesBackwardEdge || touchesForwardEdge
        }
    }

    // Returns a scaled copy and leaves this element unchanged. copy() copies the properties, and
    // the bounds, character locations and children are then replaced with scaled versions. The
    // copy is a new instance, so its lazy properties are computed again on first read.
    override fun scale(factor: Double): AbraElement {
        val copy = copy()
        copy.bounds = bounds.scale(factor)
        copy.textCharacterLocations = textCharacterLocations.scale(factor)
        copy.children = children.scale(factor)
        return copy
    }

    // Prints only the class name and bounds. The generated data-class toString would include
    // parent and children, which refer to each other and would recurse.
    override fun toString(): String =
        "AbraElement<${className}>[${bounds}]"

    companion object {
        /**
         * This list is only consulted for elements that are not interactive, as the focusability
         * check above shows.
         */
        private val nonFocusableNames: Set<String> = setOf(
            ListView::class.java.name,
            GridView::class.java.name,
            ScrollView::class.java.name,
            "androidx.core.widget.DrawerLayout",
            "androidx.drawerlayout.widget.DrawerLayout",
            "androidx.recyclerview.widget.RecyclerView",
        )

        /**
         * Returns null for a null node or for a node already in visited. The node is added to the
         * set while it is processed and removed before returning, so the set only holds nodes that
         * are currently being processed.
         */
        fun fromWithVisitedSet(
            node: AccessibilityNodeInfoCompat?,
            orientation: Orientation,
            depth: Int,
            index: Int,
            window: AbraWindow?,
            parent: AbraElement?,
            visited: MutableSet<AccessibilityNodeInfoCompat> = mutableSetOf(),
        ): AbraElement? {
            if (node == null) return null
            if (visited.contains(node)) return null
            visited.add(node)
            val element = AbraElement(node, orientation, depth, index, window, parent, visited)
            visited.remove(node)
            return element
        }
    }
}
