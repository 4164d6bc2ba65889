/*
 * Converts GoogleElement values to and from JSON objects with Moshi, one named field per
 * constructor property, with child elements nested through the same adapter type and the window
 * through a GoogleWindow adapter. fromJson gathers fields into local variables in any order. After
 * the object closes, it builds the element with a direct constructor call, or, when "kind" was
 * absent, with Kotlin's synthetic defaults constructor, which it finds by reflection and caches in
 * constructorRef. toJson writes every field back in a fixed order. The delegate adapters are
 * resolved once from the given Moshi and shared by every call.
 */
package ai.abra.sdk.snapshot.google

import ai.abra.sdk.snapshot.abra.enums.TextSize
import ai.abra.sdk.snapshot.abra.types.Bounds
import ai.abra.sdk.snapshot.abra.types.Sequence
import com.google.android.apps.common.testing.accessibility.framework.uielement.ViewHierarchyElement
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * All delegate adapter lookups run in the property initializers below, so a type Moshi cannot
 * adapt fails when this adapter is built rather than on the first read.
 */
class GoogleElementJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GoogleElement>() {
  /**
   * Each name's position here is the number selectName returns in fromJson. Reordering or
   * inserting a name means renumbering the when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("kind", "id",
      "depth", "index", "windowId", "packageName", "className", "resourceName",
      "uniqueId", "bounds", "childCount", "contentDescription", "hintText",
      "drawingOrder", "text", "isFocusable", "isChecked", "isClickable",
      "isEditable", "isEnabled", "isImportantForAccessibility", "isLongClickable",
      "isScreenReaderFocusable", "isScrollable", "isVisibleToUser", "textSizeInPx",
      "textSizeUnit", "roleDescription", "stateDescription", "children",
      "window")

  /**
   * Serves both "kind" and "id". The last argument only labels the lookup, so one adapter serves
   * every property of the same type.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "kind")

  /**
   * Reused for depth, index, windowId, childCount and drawingOrder. The primitive int type selects
   * Moshi's non-null int adapter.
   */
  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "depth")

  /**
   * Same String type as stringAdapter, but used for the four optional fields, where a JSON null is
   * kept as null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "packageName")

  private val boundsAdapter: JsonAdapter<Bounds> =
      moshi.adapter(Bounds::class.java, emptySet(), "bounds")

  /**
   * Serves contentDescription, hintText, text, roleDescription and stateDescription, all of which
   * may be null.
   */
  private val nullableSequenceAdapter: JsonAdapter<Sequence?> =
      moshi.adapter(Sequence::class.java, emptySet(), "contentDescription")

  /**
   * Reused for all ten is* flags, each required and non-null.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isFocusable")

  /**
   * The boxed Float type lets a JSON null come back as null for textSizeInPx.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> =
      moshi.adapter(Float::class.javaObjectType, emptySet(), "textSizeInPx")

  private val nullableTextSizeAdapter: JsonAdapter<TextSize?> =
      moshi.adapter(TextSize::class.java, emptySet(), "textSizeUnit")

  /**
   * Builds List<GoogleElement> as a runtime type because generic arguments are erased. Moshi
   * resolves the element adapter to one for GoogleElement, so children nest recursively to any
   * depth.
   */
  private val listOfGoogleElementAdapter: JsonAdapter<List<GoogleElement>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GoogleElement::class.java),
      emptySet(), "children")

  private val nullableGoogleWindowAdapter: JsonAdapter<GoogleWindow?> =
      moshi.adapter(GoogleWindow::class.java, emptySet(), "window")

  @Volatile
  private var constructorRef: Constructor<GoogleElement>? = null

  override fun toString(): String = "GeneratedJsonAdapter(GoogleElement)"

  /**
   * Reads one JSON object into a GoogleElement. A required key whose value is JSON null throws
   * unexpectedNull inside the loop. A required key that never appears throws missingProperty only
   * after endObject. A key repeated in the object overwrites its local, so the last occurrence
   * wins.
   */
  override fun fromJson(reader: JsonReader): GoogleElement {
    var kind: String? = null
    var id: String? = null
    var depth: Int? = null
    var index: Int? = null
    var windowId: Int? = null
    var packageName: String? = null
    var className: String? = null
    var resourceName: String? = null
    var uniqueId: String? = null
    var bounds: Bounds? = null
    var childCount: Int? = null
    var contentDescription: Sequence? = null
    var hintText: Sequence? = null
    var drawingOrder: Int? = null
    var text: Sequence? = null
    var isFocusable: Boolean? = null
    var isChecked: Boolean? = null
    var isClickable: Boolean? = null
    var isEditable: Boolean? = null
    var isEnabled: Boolean? = null
    var isImportantForAccessibility: Boolean? = null
    var isLongClickable: Boolean? = null
    var isScreenReaderFocusable: Boolean? = null
    var isScrollable: Boolean? = null
    var isVisibleToUser: Boolean? = null
    var textSizeInPx: Float? = null
    var textSizeUnit: TextSize? = null
    var roleDescription: Sequence? = null
    var stateDescription: Sequence? = null
    var children: List<GoogleElement>? = null
    var window: GoogleWindow? = null
    // Bit masks of constructor parameters left to their defaults.
    var mask0 = -1
    // Never cleared by the loop; it is passed as the second mask argument of the defaults
    // constructor.
    val mask1 = -1
    // Throws if the next token is not an object start, so an array or bare value where an element
    // is expected fails at once.
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName matches the key against options and returns its position, or -1 for a name not
      // listed.
      when (reader.selectName(options)) {
        0 -> {
          kind = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kind", "kind",
              reader)
          // Clearing bit 0 records that "kind" was supplied. Starting from -1 (all bits set), this
          // gives -2, the value the check after the loop compares against.
          mask0 = mask0 and (1 shl 0).inv()
        }
        // Required fields like "id" throw unexpectedNull as soon as the value is JSON null, naming
        // the field and the reader's path.
        1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        2 -> depth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("depth", "depth",
            reader)
        3 -> index = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index", "index",
            reader)
        4 -> windowId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("windowId",
            "windowId", reader)
        // For optional fields, an explicit JSON null and a missing key give the same result: the
        // local stays null.
        5 -> packageName = nullableStringAdapter.fromJson(reader)
        6 -> className = nullableStringAdapter.fromJson(reader)
        7 -> resourceName = nullableStringAdapter.fromJson(reader)
        8 -> uniqueId = nullableStringAdapter.fromJson(reader)
        9 -> bounds = boundsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bounds",
            "bounds", reader)
        10 -> childCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("childCount",
            "childCount", reader)
        11 -> contentDescription = nullableSequenceAdapter.fromJson(reader)
        12 -> hintText = nullableSequenceAdapter.fromJson(reader)
        13 -> drawingOrder = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("drawingOrder",
            "drawingOrder", reader)
        14 -> text = nullableSequenceAdapter.fromJson(reader)
        15 -> isFocusable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFocusable",
            "isFocusable", reader)
        16 -> isChecked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isChecked",
            "isChecked", reader)
        17 -> isClickable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isClickable",
            "isClickable", reader)
        18 -> isEditable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEditable",
            "isEditable", reader)
        19 -> isEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEnabled",
            "isEnabled", reader)
        20 -> isImportantForAccessibility = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("isImportantForAccessibility",
                "isImportantForAccessibility", reader)
        21 -> isLongClickable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLongClickable",
            "isLongClickable", reader)
        22 -> isScreenReaderFocusable = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("isScreenReaderFocusable", "isScreenReaderFocusable",
                reader)
        23 -> isScrollable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isScrollable",
            "isScrollable", reader)
        24 -> isVisibleToUser = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isVisibleToUser",
            "isVisibleToUser", reader)
        25 -> textSizeInPx = nullableFloatAdapter.fromJson(reader)
        26 -> textSizeUnit = nullableTextSizeAdapter.fromJson(reader)
        27 -> roleDescription = nullableSequenceAdapter.fromJson(reader)
        28 -> stateDescription = nullableSequenceAdapter.fromJson(reader)
        // "children" is required, so "children": null fails here. An empty array gives an empty
        // list, and each array item is parsed recursively as a GoogleElement.
        29 -> children = listOfGoogleElementAdapter.fromJson(reader) ?: throw Util.unexpectedNull("children",
            "children", reader)
        30 -> window = nullableGoogleWindowAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Discards the whole value, nested objects and arrays included, and the loop continues
          // with the next key.
          reader.skipValue()
        }
      }
    }
    // Runs only once hasNext reports no more keys. It consumes the closing brace, so a caller
    // parsing a parent list continues after this element.
    reader.endObject()
    // mask0 equals -2 only when bit 0 was cleared, that is, when "kind" was read. For example, an
    // object with "kind" gives -2 and takes the direct call; one without it leaves -1 and falls to
    // the defaults constructor. The cast of kind to String cannot fail, because bit 0 is cleared
    // only right after a non-null kind is assigned. The direct call omits the parameters never
    // read from JSON, so they take their declared defaults.
    if (mask0 == (1 shl 0).inv()) {
      // Every defaulted property that is read from JSON was present, call the constructor directly.
      return GoogleElement(
          kind = kind as String,
          id = id ?: throw Util.missingProperty("id", "id", reader),
          depth = depth ?: throw Util.missingProperty("depth", "depth", reader),
          index = index ?: throw Util.missingProperty("index", "index", reader),
          windowId = windowId ?: throw Util.missingProperty("windowId", "windowId", reader),
          packageName = packageName,
          className = className,
          resourceName = resourceName,
          uniqueId = uniqueId,
          bounds = bounds ?: throw Util.missingProperty("bounds", "bounds", reader),
          childCount = childCount ?: throw Util.missingProperty("childCount", "childCount", reader),
          contentDescription = contentDescription,
          hintText = hintText,
          drawingOrder = drawingOrder ?: throw Util.missingProperty("drawingOrder", "drawingOrder",
              reader),
          text = text,
          isFocusable = isFocusable ?: throw Util.missingProperty("isFocusable", "isFocusable",
              reader),
          isChecked = isChecked ?: throw Util.missingProperty("isChecked", "isChecked", reader),
          isClickable = isClickable ?: throw Util.missingProperty("isClickable", "isClickable",
              reader),
          isEditable = isEditable ?: throw Util.missingProperty("isEditable", "isEditable", reader),
          isEnabled = isEnabled ?: throw Util.missingProperty("isEnabled", "isEnabled", reader),
          isImportantForAccessibility = isImportantForAccessibility ?:
              throw Util.missingProperty("isImportantForAccessibility",
              "isImportantForAccessibility", reader),
          isLongClickable = isLongClickable ?: throw Util.missingProperty("isLongClickable",
              "isLongClickable", reader),
          isScreenReaderFocusable = isScreenReaderFocusable ?:
              throw Util.missingProperty("isScreenReaderFocusable", "isScreenReaderFocusable", reader),
          isScrollable = isScrollable ?: throw Util.missingProperty("isScrollable", "isScrollable",
              reader),
          isVisibleToUser = isVisibleToUser ?: throw Util.missingProperty("isVisibleToUser",
              "isVisibleToUser", reader),
          textSizeInPx = textSizeInPx,
          textSizeUnit = textSizeUnit,
          roleDescription = roleDescription,
          stateDescription = stateDescription,
          children = children ?: throw Util.missingProperty("children", "children", reader),
          window = window
      )
    } else {
      // Use the synthetic defaults constructor so missing properties get their default values.
      val localConstructor: Constructor<GoogleElement> = this.constructorRef
          ?: GoogleElement::class.java.getDeclaredConstructor(
              String::class.java,
              ViewHierarchyElement::class.java,
              String::class.java,
              Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType,
              GoogleElement::class.java,
              Int::class.javaPrimitiveType,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              Bounds::class.java,
              Int::class.javaPrimitiveType,
              Sequence::class.java,
              Sequence::class.java,
              Int::class.javaPrimitiveType,
              Sequence::class.java,
              Boolean::class.javaPrimitiveType,
              Boolean::class.javaPrimitiveType,
              Boolean::class.javaPrimitiveType,
              Boolean::class.javaPrimitiveType,
              Boolean::class.javaPrimitiveType,
              Boolean::class.javaPrimitiveType,
              Boolean::class.javaPrimitiveType,
              Boolean::class.javaPrimitiveType,
              Boolean::class.javaPrimitiveType,
              Boolean::class.javaPrimitiveType,
              Float::class.javaObjectType,
              TextSize::class.java,
              Sequence::class.java,
              Sequence::class.java,
              List::class.java,
              List::class.java,
              GoogleWindow::class.java,
              Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { this.constructorRef = it }
      // Arguments follow the constructor's declared order, not the JSON order. The
      // ViewHierarchyElement, parent GoogleElement and first List slots get null, and their bits
      // in mask0 stay set, so the constructor uses their defaults. kind is null here and bit 0 is
      // still set, so it also takes its default. The two masks and the trailing null fill the
      // synthetic constructor's extra parameters. Missing required fields still throw
      // missingProperty before the call.
      return localConstructor.newInstance(
          kind,
          null,
          id ?: throw Util.missingProperty("id", "id", reader),
          depth ?: throw Util.missingProperty("depth", "depth", reader),
          index ?: throw Util.missingProperty("index", "index", reader),
          null,
          windowId ?: throw Util.missingProperty("windowId", "windowId", reader),
          packageName,
          className,
          resourceName,
          uniqueId,
          bounds ?: throw Util.missingProperty("bounds", "bounds", reader),
          childCount ?: throw Util.missingProperty("childCount", "childCount", reader),
          contentDescription,
          hintText,
          drawingOrder ?: throw Util.missingProperty("drawingOrder", "drawingOrder", reader),
          text,
          isFocusable ?: throw Util.missingProperty("isFocusable", "isFocusable", reader),
          isChecked ?: throw Util.missingProperty("isChecked", "isChecked", reader),
          isClickable ?: throw Util.missingProperty("isClickable", "isClickable", reader),
          isEditable ?: throw Util.missingProperty("isEditable", "isEditable", reader),
          isEnabled ?: throw Util.missingProperty("isEnabled", "isEnabled", reader),
          isImportantForAccessibility ?: throw Util.missingProperty("isImportantForAccessibility",
              "isImportantForAccessibility", reader),
          isLongClickable ?: throw Util.missingProperty("isLongClickable", "isLongClickable",
              reader),
          isScreenReaderFocusable ?: throw Util.missingProperty("isScreenReaderFocusable",
              "isScreenReaderFocusable", reader),
          isScrollable ?: throw Util.missingProperty("isScrollable", "isScrollable", reader),
          isVisibleToUser ?: throw Util.missingProperty("isVisibleToUser", "isVisibleToUser",
              reader),
          textSizeInPx,
          textSizeUnit,
          roleDescription,
          stateDescription,
          null,
          children ?: throw Util.missingProperty("children", "children", reader),
          window,
          mask0,
          mask1,
          null
      )
    }
  }

  /**
   * Writes every property in the same order as options, handing each value to the adapter kept for
   * its type. Whether a null optional field appears as a name with null or is dropped depends on
   * the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: GoogleElement?) {
    // A null element is rejected rather than written as JSON null. Wrapping this adapter with
    // nullSafe handles null before this point.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("kind")
    stringAdapter.toJson(writer, value_.kind)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("depth")
    intAdapter.toJson(writer, value_.depth)
    writer.name("index")
    intAdapter.toJson(writer, value_.index)
    writer.name("windowId")
    intAdapter.toJson(writer, value_.windowId)
    writer.name("packageName")
    nullableStringAdapter.toJson(writer, value_.packageName)
    writer.name("className")
    nullableStringAdapter.toJson(writer, value_.className)
    writer.name("resourceName")
    nullableStringAdapter.toJson(writer, value_.resourceName)
    writer.name("uniqueId")
    nullableStringAdapter.toJson(writer, value_.uniqueId)
    writer.name("bounds")
    boundsAdapter.toJson(writer, value_.bounds)
    writer.name("childCount")
    intAdapter.toJson(writer, value_.childCount)
    writer.name("contentDescription")
    nullableSequenceAdapter.toJson(writer, value_.contentDescription)
    writer.name("hintText")
    nullableSequenceAdapter.toJson(writer, value_.hintText)
    writer.name("drawingOrder")
    intAdapter.toJson(writer, value_.drawingOrder)
    writer.name("text")
    nullableSequenceAdapter.toJson(writer, value_.text)
    writer.name("isFocusable")
    booleanAdapter.toJson(writer, value_.isFocusable)
    writer.name("isChecked")
    booleanAdapter.toJson(writer, value_.isChecked)
    writer.name("isClickable")
    booleanAdapter.toJson(writer, value_.isClickable)
    writer.name("isEditable")
    booleanAdapter.toJson(writer, value_.isEditable)
    writer.name("isEnabled")
    booleanAdapter.toJson(writer, value_.isEnabled)
    writer.name("isImportantForAccessibility")
    booleanAdapter.toJson(writer, value_.isImportantForAccessibility)
    writer.name("isLongClickable")
    booleanAdapter.toJson(writer, value_.isLongClickable)
    writer.name("isScreenReaderFocusable")
    booleanAdapter.toJson(writer, value_.isScreenReaderFocusable)
    writer.name("isScrollable")
    booleanAdapter.toJson(writer, value_.isScrollable)
    writer.name("isVisibleToUser")
    booleanAdapter.toJson(writer, value_.isVisibleToUser)
    writer.name("textSizeInPx")
    nullableFloatAdapter.toJson(writer, value_.textSizeInPx)
    writer.name("textSizeUnit")
    nullableTextSizeAdapter.toJson(writer, value_.textSizeUnit)
    writer.name("roleDescription")
    nullableSequenceAdapter.toJson(writer, value_.roleDescription)
    writer.name("stateDescription")
    nullableSequenceAdapter.toJson(writer, value_.stateDescription)
    writer.name("children")
    // The list adapter writes each child through a GoogleElement adapter, so the whole subtree is
    // emitted nested to the same depth as the object graph.
    listOfGoogleElementAdapter.toJson(writer, value_.children)
    writer.name("window")
    nullableGoogleWindowAdapter.toJson(writer, value_.window)
    writer.endObject()
  }
}
