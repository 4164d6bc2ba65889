/*
 * Abstract window that owns one root element tree, typed against its element class the same way
 * SemanticElement is typed against windows. Width and height come from bounds. equals compares id,
 * displayId, type and bounds only.
 */
package ai.abra.sdk.snapshot.base

import ai.abra.sdk.interfaces.Codable
import ai.abra.sdk.snapshot.abra.enums.WindowType
import ai.abra.sdk.snapshot.abra.types.Bounds
import com.squareup.moshi.Json

/**
 * Base class for defining platform specific sections of the UI.
 */
public abstract class SemanticWindow<W : SemanticWindow<W, E>, E : SemanticElement<E, W>> : Codable, Scalable<W> {

    @Json(name = "id")
    public abstract val id: Int

    @Json(name = "displayId")
    public abstract val displayId: Int?

    @Json(name = "type")
    public abstract val type: WindowType

    @Json(name = "rootElement")
    public abstract val rootElement: E?

    @Json(name = "childCount")
    public abstract val childCount: Int

    /**
     * Mutable, and read by both equals and hashCode, so reassigning it changes the hash of a
     * window already held in a hash-based collection.
     */
    @Json(name = "bounds")
    public abstract var bounds: Bounds

    /**
     * Also mutable.
     */
    @Json(name = "region")
    public abstract var region: Bounds

    @Json(name = "kind")
    abstract val kind: String

    @Json(name = "isActive")
    public abstract val isActive: Boolean?

    @Json(name = "layer")
    public abstract val layer: Int?

    @Json(name = "isAccessibilityFocused")
    public abstract val isAccessibilityFocused: Boolean?

    @Json(name = "isFocused")
    public abstract val isFocused: Boolean?

    override fun width(): Int = bounds.width

    override fun height(): Int = bounds.height

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SemanticWindow<*, *>) return false

        if (id != other.id) return false
        if (displayId != other.displayId) return false
        if (type != other.type) return false
        if (bounds != other.bounds) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the standard 31-multiplier accumulation, and null fields add 0. For example, id 2
        // with a null displayId gives 31 * 2 + 0 = 62 after the second step.
        var result = id
        result = 31 * result + (displayId?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        result = 31 * result + bounds.hashCode()
        return result
    }

}
