/*
 * Snapshot holds one captured screen as JSON data: its size, scale, density, locales, an optional
 * screenshot and trees of semantic windows and elements. The accessibility hierarchy is marked
 * transient so it stays out of the JSON. Scaling returns a copy in which every nested part is
 * scaled by the same factor. Text locations and the screen title are both derived from the
 * flattened element list.
 */
package ai.abra.sdk.snapshot.base

import ai.abra.sdk.extensions.scale
import ai.abra.sdk.interfaces.Codable
import ai.abra.sdk.snapshot.abra.enums.Orientation
import ai.abra.sdk.snapshot.abra.types.Bounds
import android.graphics.Bitmap
import com.google.android.apps.common.testing.accessibility.framework.uielement.AccessibilityHierarchyAndroid
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@JsonClass(generateAdapter = true)
data class Snapshot(
    @Json(name = "identifier") val identifier: String,
    @Json(name = "packageName") val packageName: String,
    @Json(name = "appName") val appName: String,
    @Json(name = "width") val width: Int,
    @Json(name = "height") val height: Int,
    @Json(name = "orientation") val orientation: Orientation,
    @Json(name = "scale") val scale: Double,
    @Json(name = "density") val density: Float,
    @Json(name = "textScale") val textScale: Double,
    @Json(name = "locales") val locales: Locales,
    @Json(name = "screenshot") val screenshot: Screenshot? = null,
    @Json(name = "windows") val windows: List<SemanticWindow<*, *>>,
    @Json(name = "elements") val elements: List<SemanticElement<*, *>>,
    @Transient val hierarchy: AccessibilityHierarchyAndroid? = null
): Codable, Scalable<Snapshot> {

    // Scalable implementation

    override fun width(): Int = this.width
    /**
     * Like width(), this gives the stored height, which scale(factor) has already scaled: 2400
     * scaled by 0.5 gives 1200.
     */
    override fun height(): Int = this.height
    /**
     * The stored size is scaled by the factor, while scale accumulates by multiplication: scaling
     * twice by 0.5 leaves scale at 0.25.
     */
    override fun scale(factor: Double): Snapshot {
        return this.copy(
            width = width.scale(factor),
            height = height.scale(factor),
            scale = scale * factor,
            screenshot = this.screenshot?.scale(factor),
            windows = this.windows.map { it.scale(factor) },
            elements = this.elements.map { it.scale(factor) }
        )
    }

    /**
     * Character bounds are gathered in the flattened order of allElements, and the list is empty
     * when no element has text locations.
     */
    fun retrieveTextLocations(): List<Bounds> {
        val elements = allElements.filter { it.textCharacterLocations.isNotEmpty() }
        var boundaries = mutableListOf<Bounds>()
        elements.forEach {
            it.textCharacterLocations.forEach {
                boundaries.add(it)
            }
        }
        return boundaries
    }

    /**
     * The lazy list is built once on first access, with each top-level element followed by its
     * allChildren.
     */
    val allElements: List<SemanticElement<*, *>> by lazy {
        this.elements.flatMap { listOf(it, *it.allChildren.toTypedArray()) }
    }

    // Helper's

    fun getBounds() = Bounds(0, 0, this.width, this.height)

    val screenTitle: String?
        get() {
            val textElements = allElements.filter { it.text?.isNotEmpty() == true }
            // An element with any Toolbar ancestor wins, and the first one in flattened order is
            // used.
            val toolbarElements = textElements.filter { element -> element.parents.any { it.className.toString() == "android.widget.Toolbar" } }

            if (toolbarElements.isNotEmpty()) {
                return toolbarElements[0].text.toString()
            }

            // Otherwise the element with the smallest y, the topmost one, is used; the result is
            // null if no element has non-empty text.
            val title = textElements.minByOrNull { it.bounds.y }

            return title?.let { it.text?.toString() }
        }


    // JSON

    suspend fun write(file: File) {
        // A missing screenshot throws before the existing file is touched.
        val image = this.screenshot?.bitmap ?: throw NoSuchElementException("Screenshot inside snapshot is null")

        val jsonData = toJSON()
        if (file.exists()) file.delete()

        withContext(Dispatchers.IO) {
            writeFiles(file, image, jsonData)
        }
    }

    /**
     * Writes the JSON into [file] and the PNG, named after the screenshot, beside it.
     */
    private fun writeFiles(file: File, bitmap: Bitmap, json: String) {
        file.writeText(json)
        File(file.parentFile, screenshot!!.fileName).outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}
