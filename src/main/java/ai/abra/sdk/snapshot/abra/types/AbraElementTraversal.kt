/*
 * Wraps an element's id for JSON, keeping the element itself only in memory.
 */
package ai.abra.sdk.snapshot.abra.types

import ai.abra.sdk.interfaces.Codable
import ai.abra.sdk.snapshot.abra.AbraElement
import com.squareup.moshi.JsonClass

/**
 * [AbraElementTraversal] identifies an [AbraElement] by its id
 */
@JsonClass(generateAdapter = true)
data class AbraElementTraversal(
  val id: String
): Codable {
  @Transient
  var element: AbraElement? = null
  /**
   * Takes element.id, whereas AbraElementLabel uses uniqueId.
   */
  constructor(element: AbraElement): this(id = element.id) { this.element = element }
}
