/*
 * Pairs the serialized name and id with an in-memory element reference that JSON never carries.
 */
package ai.abra.sdk.snapshot.abra.types

import ai.abra.sdk.interfaces.Codable
import ai.abra.sdk.snapshot.abra.AbraElement
import com.squareup.moshi.JsonClass

/**
 * [AbraElementLabel] identifies an [AbraElement] by its name and unique id
 */
@JsonClass(generateAdapter = true)
data class AbraElementLabel(
  val name: String?,
  val id: String?
): Codable {
  /**
   * Left null after decoding, and data-class equality and hashing ignore it.
   */
  @Transient
  var element: AbraElement? = null
  constructor(element: AbraElement): this(
    name = element.name,
    id = element.uniqueId
  ) {
    this.element = element
  }
}
