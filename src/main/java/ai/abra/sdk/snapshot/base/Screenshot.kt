/*
 * Pairs an optional bitmap with the name and extension that Moshi serializes; the transient bitmap
 * stays out of JSON, and scaling copies the object with only the bitmap replaced.
 */
package ai.abra.sdk.snapshot.base

import ai.abra.sdk.extensions.BITMAP_FILE_TYPE
import ai.abra.sdk.extensions.scale
import ai.abra.sdk.interfaces.Codable

import android.graphics.Bitmap

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Screenshot(
    @Transient
    val bitmap: Bitmap? = null,

    @Json(name = "name")
    val name: String,

    @Json(name = "extension")
    val extension: String = BITMAP_FILE_TYPE,
): Codable, Scalable<Screenshot> {

    /**
     * A name "home" with extension "jpg" yields "home.jpg".
     */
    val fileName: String
        get() = "$name.$extension"

    override fun width(): Int {
        return bitmap?.width ?: 0
    }

    override fun height(): Int {
        return bitmap?.height ?: 0
    }

    override fun scale(factor: Double) :Screenshot {
        return copy(
            bitmap = bitmap?.scale(factor)
        )
    }
}
