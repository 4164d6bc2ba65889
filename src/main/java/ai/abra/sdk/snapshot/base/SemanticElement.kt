/*
 * Abstract node of a UI element tree. It is generic over its own element type and the matching
 * window type, so parent, children and window stay concretely typed in subclasses. Subclasses
 * supply the properties. The base lazily derives a flattened descendant list, the ancestor chain
 * and the average character size, and caches each on first access. Identity rests on the id alone,
 * while the serialized hash combines content fields such as text, class name and child count.
 */
package ai.abra.sdk.snapshot.base

import ai.abra.sdk.interfaces.Codable
import ai.abra.sdk.snapshot.abra.enums.TextSize
import ai.abra.sdk.snapshot.abra.types.Bounds
import ai.abra.sdk.snapshot.abra.types.Sequence
import com.squareup.moshi.Json
import java.util.Objects
import kotlin.math.roundToInt

/**
 * Base class for native implementations of semantic UI elements.
 */
public abstract class SemanticElement<E : SemanticElement<E, W>, W : SemanticWindow<W, E>> : Codable, Scalable<E> {

    /** Id of the element */
    @Json(name = "id")
    public abstract val id: String

    /** Id of the owner window for this element */
    @Json(name = "windowId")
    public abstract val windowId: Int

    /**
     * Kept out of JSON, so the serialized tree links only downward through children.
     */
    @Json(ignore = true)
    public abstract val parent: E?

    /** Hash of the element's content */
    @Json(name = "hash")
    public val hash: Int by lazy {
        Objects.hash(
            packageName,
            resourceName,
            contentDescription,
            text,
            className,
            roleDescription,
            stateDescription,
            hintText,
            childCount
        )
    }

    @Json(name = "bounds")
    public abstract val bounds: Bounds

    // structural metadata
    @Json(name = "depth")
    abstract val depth: Int

    @Json(name = "index")
    abstract val index: Int

    @Json(name = "children")
    public abstract var children: List<E>

    /**
     * Lists descendants in pre-order: children [A, B], where A holds C, yield [A, C, B]. The
     * result is cached after the first read, so a later reassignment of children is not reflected.
     */
    public val allChildren: List<E> by lazy { children.flatMap { listOf(it) + it.allChildren } }

    /**
     * Nearest ancestor first, ending at the root; empty for a root element.
     */
    public val parents: List<E> by lazy { generateSequence(parent) { it.parent }.toList() }

    @Json(name = "childCount")
    abstract val childCount: Int

    /**
     * The owner window is not serialized; only windowId is.
     */
    @Json(ignore = true)
    abstract val window: W?

    @Json(name = "isChecked")
    public abstract val isChecked: Boolean

    @Json(name = "isClickable")
    public abstract val isClickable: Boolean

    @Json(name = "isEditable")
    public abstract val isEditable: Boolean

    @Json(name = "isEnabled")
    public abstract val isEnabled: Boolean

    @Json(name = "isFocusable")
    public abstract val isFocusable: Boolean

    @Json(name = "isImportantForAccessibility")
    public abstract val isImportantForAccessibility: Boolean

    @Json(name = "isLongClickable")
    public abstract val isLongClickable: Boolean

    @Json(name = "isScreenReaderFocusable")
    public abstract val isScreenReaderFocusable: Boolean

    @Json(name = "isScrollable")
    public abstract val isScrollable: Boolean

    @Json(name = "isVisibleToUser")
    public abstract val isVisibleToUser: Boolean

    @Json(name = "drawingOrder")
    public abstract val drawingOrder: Int

    @Json(name = "packageName")
    public abstract val packageName: String?

    @Json(name = "className")
    public abstract val className: String?

    @Json(name = "resourceName")
    public abstract val resourceName: String?

    @Json(name = "uniqueId")
    abstract val uniqueId: String?

    @Json(name = "roleDescription")
    public abstract val roleDescription: Sequence?

    @Json(name = "stateDescription")
    public abstract val stateDescription: Sequence?

    @Json(name = "kind")
    abstract val kind: String

    @Json(name = "contentDescription")
    public abstract val contentDescription: Sequence?

    @Json(name = "hintText")
    public abstract val hintText: Sequence?

    @Json(name = "text")
    public abstract val text: Sequence?

    /** The text size in pixels */
    @Json(name = "textSizeInPx")
    public abstract val textSizeInPx: Float?

    /** The text size unit */
    @Json(name = "textSizeUnit")
    abstract val textSizeUnit: TextSize?

    /** The character locations in text */
    public abstract val textCharacterLocations: List<Bounds>

    /**
     * Scalable sizes come straight from bounds.
     */
    override fun width(): Int = bounds.width

    override fun height(): Int = bounds.height

    /**
     * Any two SemanticElements with the same id are equal, whatever their subclass or window.
     * Other objects fall back to the inherited equals.
     */
    final override fun equals(other: Any?): Boolean = when (val element = other as? SemanticElement<*, *>) {
        null -> super.equals(other)
        else -> id == element.id
    }

    /**
     * Hashes the id only, matching equals.
     */
    final override fun hashCode(): Int = id.hashCode()

    override fun toString(): String = "SemanticElement<$className>[$bounds]"

    /** Average size of one character bounds */
    public val textCharacterSize: Bounds by lazy {
        // An empty textCharacterLocations averages to a size of zero.
        val textCharacterSizeWidth = textCharacterLocations.map { it.width }.ifEmpty { listOf(0) }.average()
        val textCharacterSizeHeight = textCharacterLocations.map { it.height }.ifEmpty { listOf(0) }.average()
        // For example, widths 10 and 11 average 10.5, which roundToInt turns into 11. The two
        // rounded averages go into the third and fourth Bounds arguments, after two zeros.
        Bounds(0, 0, textCharacterSizeWidth.roundToInt(), textCharacterSizeHeight.roundToInt())
    }

}
