/*
 * Converts AbraElement snapshots to and from JSON objects with Moshi, using a fixed table of 81
 * key names. fromJson reads each known key into a nullable local through one of the shared
 * per-type adapters built once in the constructor, and skips unknown keys. It then builds the
 * element, either with a direct constructor call or, when any defaulted property was absent,
 * through a cached reflective constructor driven by bit masks. toJson writes the same names in the
 * same order from the element's properties. The options table, the when branches, the mask bits
 * and the reflective parameter list must stay aligned with each other and with AbraElement's
 * constructor.
 */
package ai.abra.sdk.snapshot.abra

import ai.abra.sdk.snapshot.abra.enums.Checked
import ai.abra.sdk.snapshot.abra.enums.Expanded
import ai.abra.sdk.snapshot.abra.enums.InputType
import ai.abra.sdk.snapshot.abra.enums.LayoutSize
import ai.abra.sdk.snapshot.abra.enums.LiveRegion
import ai.abra.sdk.snapshot.abra.enums.MovementGranularity
import ai.abra.sdk.snapshot.abra.enums.TextSize
import ai.abra.sdk.snapshot.abra.types.AbraElementLabel
import ai.abra.sdk.snapshot.abra.types.AbraElementTraversal
import ai.abra.sdk.snapshot.abra.types.AccessibilityAction
import ai.abra.sdk.snapshot.abra.types.Bounds
import ai.abra.sdk.snapshot.abra.types.RangeInfo
import ai.abra.sdk.snapshot.abra.types.Sequence

import android.os.Bundle
import android.view.accessibility.AccessibilityNodeInfo

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * A Moshi-generated adapter for the [AbraElement] class.
 *
 * @property options The JSON reader options for the adapter.
 * @property stringAdapter The adapter for handling [String] type values.
 * @property intAdapter The adapter for handling [Int] type values.
 * @property nullableAbraWindowAdapter The adapter for handling nullable [AbraWindow] type values.
 * @property listOfAccessibilityActionAdapter The adapter for handling lists of [AccessibilityAction] type values.
 * @property boundsAdapter The adapter for handling [Bounds] type values.
 * @property booleanAdapter The adapter for handling [Boolean] type values.
 * @property checkedAdapter The adapter for handling [Checked] type values.
 * @property listOfAbraElementAdapter The adapter for handling lists of [AbraElement] type values.
 * @property nullableStringAdapter The adapter for handling nullable [String] type values.
 * @property nullableIntAdapter The adapter for handling nullable [Int] type values.
 * @property nullableSequenceAdapter The adapter for handling nullable [Sequence] type values.
 * @property expandedAdapter The adapter for handling [Expanded] type values.
 * @property bundleAdapter The adapter for handling [Bundle] type values.
 * @property inputTypeAdapter The adapter for handling [InputType] type values.
 * @property nullableAbraElementLabelAdapter The adapter for handling nullable [AbraElementLabel] type values.
 * @property nullableListOfAbraElementLabelAdapter The adapter for handling lists of [AbraElementLabel] type values.
 * @property nullableLayoutSizeAdapter The adapter for handling nullable [LayoutSize] type values.
 * @property nullableBoundsAdapter The adapter for handling nullable [Bounds] type values.
 * @property liveRegionAdapter The adapter for handling [LiveRegion] type values.
 * @property longAdapter The adapter for handling [Long] type values.
 * @property nullableMovementGranularityAdapter The adapter for handling nullable [MovementGranularity] type values.
 * @property nullableRangeInfoAdapter The adapter for handling nullable [RangeInfo] type values.
 * @property nullableFloatAdapter The adapter for handling nullable [Float] type values.
 * @property nullableTextSizeAdapter The adapter for handling nullable [TextSize] type values.
 * @property nullableAbraElementTraversalAdapter The adapter for handling nullable [AbraElementTraversal] type values.
 *
 */
public class AbraElementJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AbraElement>() {
    /**
     * Name table for selectName. Each string's position is its branch number in fromJson's when,
     * so "kind" is 0 and "isVisibleToUser" is 80. Inserting, removing or reordering a name shifts
     * every later branch and silently routes values into the wrong local, so any change here must
     * be mirrored in fromJson. Keys not listed come back as -1 and are skipped. Building the
     * options once lets the reader match keys against pre-encoded names instead of comparing a new
     * String for each key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "kind",
        "id",
        "depth",
        "window",
        "actionList",
        "bounds",
        "canOpenPopup",
        "checked",
        "childCount",
        "children",
        "className",
        "collectionIsHierarchical",
        "collectionColumnCount",
        "collectionRowCount",
        "collectionSelectionMode",
        "containerTitle",
        "contentDescription",
        "drawingOrder",
        "error",
        "expandedState",
        "extras",
        "hasRequestInitialAccessibilityFocus",
        "hintText",
        "index",
        "inputType",
        "labeledBy",
        "labeledByList",
        "layoutHeight",
        "layoutHeightUnit",
        "layoutSize",
        "layoutWidth",
        "layoutWidthUnit",
        "liveRegion",
        "maxTextLength",
        "minDurationBetweenContentChangesMilli",
        "movementGranularities",
        "packageName",
        "paneTitle",
        "rangeInfo",
        "resourceName",
        "roleDescription",
        "stateDescription",
        "supplementalDescription",
        "text",
        "textSelectionEnd",
        "textSelectionStart",
        "textSizeInPx",
        "textSizeUnit",
        "tooltipText",
        "traversalAfter",
        "traversalBefore",
        "uniqueId",
        "windowId",
        "isAccessibilityDataSensitive",
        "isAccessibilityFocused",
        "isCheckable",
        "isChecked",
        "isClickable",
        "isCollection",
        "isCollectionItem",
        "isContentInvalid",
        "isContextClickable",
        "isDismissible",
        "isEditable",
        "isEnabled",
        "isFieldRequired",
        "isFocusable",
        "isFocused",
        "isGranularScrollingSupported",
        "isHeading",
        "isImportantForAccessibility",
        "isLongClickable",
        "isMultiLine",
        "isPassword",
        "isScreenReaderFocusable",
        "isScrollable",
        "isSelected",
        "isShowingHintText",
        "isTextEntryKey",
        "isTextSelectable",
        "isVisibleToUser",
    )

    /**
     * Shared by kind and id. Both are rejected when the JSON value is null. Unlike most non-null
     * fields, either key may also be left out, because the reflective path then lets the
     * AbraElement constructor supply its default. The trailing argument names the first property
     * that uses the adapter, for Moshi's reporting.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "kind",
    )

    /**
     * Primitive int adapter reused for depth, childCount, drawingOrder, index, maxTextLength,
     * textSelectionStart, textSelectionEnd and windowId. None of these has a default, so each must
     * appear with a number or fromJson throws.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "depth",
    )

    /**
     * window may be JSON null or absent. Either way the constructor receives null, because the
     * property is neither required nor tracked by a mask bit.
     */
    private val nullableAbraWindowAdapter: JsonAdapter<AbraWindow?> = moshi.adapter(
        AbraWindow::class.java,
        emptySet(),
        "window",
    )

    /**
     * Reads actionList, which must be present and non-null. An empty JSON array is accepted and
     * yields an empty list.
     */
    private val listOfAccessibilityActionAdapter:
        JsonAdapter<List<AccessibilityAction>> = moshi
        .adapter(
            Types.newParameterizedType(
                List::class.java,
                AccessibilityAction::class.java,
            ),
            emptySet(),
            "actionList",
        )

    /**
     * Built from the same Bounds class as nullableBoundsAdapter. The non-null rule for bounds
     * comes only from the elvis checks in fromJson, not from this adapter.
     */
    private val boundsAdapter: JsonAdapter<Bounds> = moshi.adapter(
        Bounds::class.java,
        emptySet(),
        "bounds",
    )

    /**
     * Primitive boolean adapter shared by canOpenPopup, collectionIsHierarchical,
     * hasRequestInitialAccessibilityFocus and every is* flag. All of them are required keys with
     * no default.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(),
        "canOpenPopup",
    )

    /**
     * checked is required. Its JSON form depends entirely on the adapter this Moshi instance
     * resolves for the Checked type.
     */
    private val checkedAdapter: JsonAdapter<Checked> = moshi.adapter(
        Checked::class.java,
        emptySet(),
        "checked",
    )

    /**
     * Recursive: each entry of children is read and written by the adapter Moshi resolves for
     * AbraElement, so a nested tree is handled one level per call. children is required, though an
     * empty array is allowed.
     */
    private val listOfAbraElementAdapter: JsonAdapter<List<AbraElement>> = moshi
        .adapter(
            Types.newParameterizedType(
                List::class.java,
                AbraElement::class.java,
            ),
            emptySet(),
            "children",
        )

    /**
     * Used for className, packageName, resourceName and uniqueId. For these fields a JSON null and
     * a missing key both end up as null, since none has a default or a mask bit.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "className",
    )

    /**
     * Boxed Int type rather than the primitive one, so JSON null can be read. Serves
     * collectionColumnCount, collectionRowCount, collectionSelectionMode, layoutHeight and
     * layoutWidth.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "collectionColumnCount",
    )

    /**
     * Shared by the ten optional Sequence fields: containerTitle, contentDescription, error,
     * hintText, paneTitle, roleDescription, stateDescription, supplementalDescription, text and
     * tooltipText. Absent keys leave them null.
     */
    private val nullableSequenceAdapter: JsonAdapter<Sequence?> = moshi.adapter(
        Sequence::class.java,
        emptySet(),
        "containerTitle",
    )

    /**
     * expandedState is required and has no default, so both a JSON null and a missing key end in
     * an exception.
     */
    private val expandedAdapter: JsonAdapter<Expanded> = moshi.adapter(
        Expanded::class.java,
        emptySet(),
        "expandedState",
    )

    /**
     * extras is rejected when JSON null but may be omitted; the reflective path then applies the
     * constructor's default. Reading and writing a Bundle relies on whatever adapter this Moshi
     * instance provides for that class.
     */
    private val bundleAdapter: JsonAdapter<Bundle> = moshi.adapter(
        Bundle::class.java,
        emptySet(),
        "extras",
    )

    /**
     * inputType is required; its encoding comes from the adapter Moshi resolves for InputType.
     */
    private val inputTypeAdapter: JsonAdapter<InputType> = moshi.adapter(
        InputType::class.java,
        emptySet(),
        "inputType",
    )

    /**
     * labeledBy is nullable and has a constructor default. An explicit JSON null replaces the
     * default with null, while an absent key keeps the default.
     */
    private val nullableAbraElementLabelAdapter: JsonAdapter<AbraElementLabel?> = moshi.adapter(
        AbraElementLabel::class.java,
        emptySet(),
        "labeledBy",
    )

    /**
     * labeledByList follows the same rule as labeledBy: an explicit null overrides the default,
     * absence keeps it.
     */
    private val nullableListOfAbraElementLabelAdapter:
        JsonAdapter<List<AbraElementLabel>?> = moshi
        .adapter(
            Types.newParameterizedType(
                List::class.java,
                AbraElementLabel::class.java,
            ),
            emptySet(),
            "labeledByList",
        )

    /**
     * Shared by layoutHeightUnit and layoutWidthUnit. Both are optional and have no default, so
     * absence gives null.
     */
    private val nullableLayoutSizeAdapter: JsonAdapter<LayoutSize?> = moshi.adapter(
        LayoutSize::class.java,
        emptySet(),
        "layoutHeightUnit",
    )

    /**
     * Reads layoutSize, which is typed as Bounds. It has a constructor default, and an explicit
     * null replaces it.
     */
    private val nullableBoundsAdapter: JsonAdapter<Bounds?> = moshi.adapter(
        Bounds::class.java,
        emptySet(),
        "layoutSize",
    )

    /**
     * liveRegion is required with no default.
     */
    private val liveRegionAdapter: JsonAdapter<LiveRegion> = moshi.adapter(
        LiveRegion::class.java,
        emptySet(),
        "liveRegion",
    )

    /**
     * Primitive long adapter, used only for minDurationBetweenContentChangesMilli, which is
     * required.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType,
        emptySet(),
        "minDurationBetweenContentChangesMilli",
    )

    /**
     * Reads a single MovementGranularity value for the movementGranularities key, not a list. The
     * property is optional with no default.
     */
    private val nullableMovementGranularityAdapter:
        JsonAdapter<MovementGranularity?> = moshi
        .adapter(
            MovementGranularity::class.java,
            emptySet(),
            "movementGranularities",
        )

    /**
     * rangeInfo is optional with no default; absence gives null.
     */
    private val nullableRangeInfoAdapter: JsonAdapter<RangeInfo?> = moshi.adapter(
        RangeInfo::class.java,
        emptySet(),
        "rangeInfo",
    )

    /**
     * Boxed Float so that a JSON null can be read for textSizeInPx. The property is optional.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(
        Float::class.javaObjectType,
        emptySet(),
        "textSizeInPx",
    )

    /**
     * textSizeUnit is optional with no default.
     */
    private val nullableTextSizeAdapter: JsonAdapter<TextSize?> = moshi.adapter(
        TextSize::class.java,
        emptySet(),
        "textSizeUnit",
    )

    /**
     * Shared by traversalAfter and traversalBefore. Both are nullable and defaulted, so an
     * explicit null overrides the default.
     */
    private val nullableAbraElementTraversalAdapter: JsonAdapter<AbraElementTraversal?> = moshi
        .adapter(
            AbraElementTraversal::class.java,
            emptySet(),
            "traversalAfter",
        )

    /**
     * Reflective constructor found on the first defaulted read and reused by later fromJson calls
     * on this adapter instance. Volatile makes a value stored by one thread visible to others. If
     * two threads miss at once, both look it up and the later write replaces an equivalent value.
     */
    @Volatile
    private var constructorRef: Constructor<AbraElement>? = null

    /**
     * Fixed label for diagnostics. It never includes element data.
     */
    override fun toString(): String = "GeneratedJsonAdapter(${"AbraElement"})"

    /**
     * Reads one JSON object into an AbraElement. A JSON null for a required value throws at once
     * via unexpectedNull. A required key that never appears throws missingProperty only when the
     * element is built. Defaulted properties clear a mask bit when seen, and the final masks
     * choose between the direct and reflective constructors. A repeated key simply overwrites the
     * earlier value.
     */
    override fun fromJson(reader: JsonReader): AbraElement {
        // Every property starts as a nullable local, so null can mean "key not seen". For nullable
        // properties a seen JSON null and an absent key look identical here, which is why the
        // defaulted ones also need a mask bit.
        var kind: String? = null
        var id: String? = null
        var depth: Int? = null
        var window: AbraWindow? = null
        var actionList: List<AccessibilityAction>? = null
        var bounds: Bounds? = null
        var canOpenPopup: Boolean? = null
        var checked: Checked? = null
        var childCount: Int? = null
        var children: List<AbraElement>? = null
        var className: String? = null
        var collectionIsHierarchical: Boolean? = null
        var collectionColumnCount: Int? = null
        var collectionRowCount: Int? = null
        var collectionSelectionMode: Int? = null
        var containerTitle: Sequence? = null
        var contentDescription: Sequence? = null
        var drawingOrder: Int? = null
        var error: Sequence? = null
        var expandedState: Expanded? = null
        var extras: Bundle? = null
        var hasRequestInitialAccessibilityFocus: Boolean? = null
        var hintText: Sequence? = null
        var index: Int? = null
        var inputType: InputType? = null
        var labeledBy: AbraElementLabel? = null
        var labeledByList: List<AbraElementLabel>? = null
        var layoutHeight: Int? = null
        var layoutHeightUnit: LayoutSize? = null
        var layoutSize: Bounds? = null
        var layoutWidth: Int? = null
        var layoutWidthUnit: LayoutSize? = null
        var liveRegion: LiveRegion? = null
        var maxTextLength: Int? = null
        var minDurationBetweenContentChangesMilli: Long? = null
        var movementGranularities: MovementGranularity? = null
        var packageName: String? = null
        var paneTitle: Sequence? = null
        var rangeInfo: RangeInfo? = null
        var resourceName: String? = null
        var roleDescription: Sequence? = null
        var stateDescription: Sequence? = null
        var supplementalDescription: Sequence? = null
        var text: Sequence? = null
        var textSelectionEnd: Int? = null
        var textSelectionStart: Int? = null
        var textSizeInPx: Float? = null
        var textSizeUnit: TextSize? = null
        var tooltipText: Sequence? = null
        var traversalAfter: AbraElementTraversal? = null
        var traversalBefore: AbraElementTraversal? = null
        var uniqueId: String? = null
        var windowId: Int? = null
        var isAccessibilityDataSensitive: Boolean? = null
        var isAccessibilityFocused: Boolean? = null
        var isCheckable: Boolean? = null
        var isChecked: Boolean? = null
        var isClickable: Boolean? = null
        var isCollection: Boolean? = null
        var isCollectionItem: Boolean? = null
        var isContentInvalid: Boolean? = null
        var isContextClickable: Boolean? = null
        var isDismissible: Boolean? = null
        var isEditable: Boolean? = null
        var isEnabled: Boolean? = null
        var isFieldRequired: Boolean? = null
        var isFocusable: Boolean? = null
        var isFocused: Boolean? = null
        var isGranularScrollingSupported: Boolean? = null
        var isHeading: Boolean? = null
        var isImportantForAccessibility: Boolean? = null
        var isLongClickable: Boolean? = null
        var isMultiLine: Boolean? = null
        var isPassword: Boolean? = null
        var isScreenReaderFocusable: Boolean? = null
        var isScrollable: Boolean? = null
        var isSelected: Boolean? = null
        var isShowingHintText: Boolean? = null
        var isTextEntryKey: Boolean? = null
        var isTextSelectable: Boolean? = null
        var isVisibleToUser: Boolean? = null

        // Throws if the next token is not an object, so a JSON array or scalar never reaches the
        // loop.
        reader.beginObject()
        // Each bit stands for one reflective constructor parameter: mask0 covers parameters 0 to
        // 31, mask1 covers 32 to 63 and mask2 covers 64 to 95. A set bit tells that constructor to
        // use the parameter's default, and a bit is cleared only when JSON supplied that property.
        // Starting at -1 sets all 32 bits. Slots this code never fills, such as the
        // AccessibilityNodeInfoCompat at position 1, therefore keep their defaults.
        var mask0 = -1
        var mask1 = -1
        var mask2 = -1
        // Visits keys in whatever order the JSON has them. Key order does not matter because each
        // value lands in its own local.
        while (reader.hasNext()) {
            // selectName returns the key's position in options, or -1 for an unknown key. An
            // unmatched name is left unread, which the -1 branch relies on.
            when (reader.selectName(this.options)) {
                0 -> {
                    kind = this.stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "kind",
                            "kind",
                            reader,
                        )

                    // -2 is every bit except bit 0. This marks parameter 0, kind, as supplied. It
                    // is reached only after the value passed the null check above.
                    mask0 = mask0 and -2
                }

                1 -> {
                    id = this.stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "id",
                            "id",
                            reader,
                        )
                    // -5 is ~4 and clears bit 2. Position 1 is an AccessibilityNodeInfoCompat slot
                    // that JSON never fills, so id is parameter 2.
                    mask0 = mask0 and -5
                }

                // depth has no default, so no mask bit changes. If the key is absent, the
                // missingProperty check at build time reports it.
                2 -> depth = this.intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "depth",
                        "depth",
                        reader,
                    )

                // No elvis here: a JSON null for window is kept as null.
                3 -> window = this.nullableAbraWindowAdapter.fromJson(reader)

                // A JSON null here throws immediately, naming the key and the reader's path. This
                // differs from the missingProperty error raised later when the key is absent
                // altogether.
                4 -> actionList = this.listOfAccessibilityActionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "actionList",
                        "actionList",
                        reader,
                    )

                // Uses the non-null Bounds adapter, so a JSON null for bounds throws here. The
                // same JSON null for layoutSize is accepted.
                5 -> bounds = this.boundsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "bounds",
                        "bounds",
                        reader,
                    )

                6 -> canOpenPopup = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "canOpenPopup",
                        "canOpenPopup",
                        reader,
                    )

                7 -> checked = this.checkedAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "checked",
                        "checked",
                        reader,
                    )

                // childCount is read independently of children. Nothing here checks that it
                // matches the list's size.
                8 -> childCount = this.intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "childCount",
                        "childCount",
                        reader,
                    )

                // Each nested element passes through a full fromJson of its own, including its own
                // mask choice, before this list is complete.
                9 -> children = this.listOfAbraElementAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "children",
                        "children",
                        reader,
                    )

                // className is nullable with no default, so unlike labeledBy it does not touch a
                // mask.
                10 -> className = this.nullableStringAdapter.fromJson(reader)

                11 -> collectionIsHierarchical = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "collectionIsHierarchical",
                        "collectionIsHierarchical",
                        reader,
                    )

                // The three collection counts accept JSON null and have no default.
                12 -> collectionColumnCount = this.nullableIntAdapter.fromJson(reader)

                13 -> collectionRowCount = this.nullableIntAdapter.fromJson(reader)

                14 -> collectionSelectionMode = this.nullableIntAdapter.fromJson(reader)

                15 -> containerTitle = this.nullableSequenceAdapter.fromJson(reader)

                16 -> contentDescription = this.nullableSequenceAdapter.fromJson(reader)

                // drawingOrder is required; a negative number is accepted as is.
                17 -> drawingOrder = this.intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "drawingOrder",
                        "drawingOrder",
                        reader,
                    )

                18 -> error = this.nullableSequenceAdapter.fromJson(reader)

                // expandedState has no default, so it is required in every path.
                19 -> expandedState = this.expandedAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "expandedState",
                        "expandedState",
                        reader,
                    )

                20 -> {
                    extras = this.bundleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "extras",
                            "extras",
                            reader,
                        )

                    // -67108865 is ~(1 shl 26) and clears bit 26, which is parameter 26. Counting
                    // the reflective list: collectionIsHierarchical is 16, the three collection
                    // counts are 17 to 19, containerTitle 20, contentDescription 21, drawingOrder
                    // 22, error 23, expandedState 24, an ExtraRenderingInfo slot 25, then extras
                    // at 26.
                    mask0 = mask0 and -67108865
                }

                21 -> hasRequestInitialAccessibilityFocus = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "hasRequestInitialAccessibilityFocus",
                        "hasRequestInitialAccessibilityFocus",
                        reader,
                    )

                22 -> hintText = this.nullableSequenceAdapter.fromJson(reader)

                23 -> index = this.intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "index",
                        "index",
                        reader,
                    )

                // inputType is required with no default.
                24 -> inputType = this.inputTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "inputType",
                        "inputType",
                        reader,
                    )

                25 -> {
                    labeledBy = this.nullableAbraElementLabelAdapter.fromJson(reader)
                    // 2147483647 is Int.MAX_VALUE, every bit except the sign bit, so this clears
                    // bit 31 for parameter 31, labeledBy. The bit is cleared even when the value
                    // read is null, so an explicit JSON null overrides the default.
                    mask0 = mask0 and 2147483647
                }

                26 -> {
                    labeledByList = this.nullableListOfAbraElementLabelAdapter.fromJson(reader)

                    // mask1 covers parameters 32 to 63. -2 clears its bit 0, which is parameter
                    // 32, labeledByList.
                    mask1 = mask1 and -2
                }

                27 -> layoutHeight = this.nullableIntAdapter.fromJson(reader)

                // layoutHeightUnit and layoutWidthUnit go through the same adapter but are stored
                // independently.
                28 -> layoutHeightUnit = this.nullableLayoutSizeAdapter.fromJson(reader)

                29 -> {
                    layoutSize = this.nullableBoundsAdapter.fromJson(reader)

                    // -17 is ~16 and clears bit 4 of mask1, which is parameter 36. labeledByList
                    // is 32, an AbraElement slot is 33, layoutHeight 34 and layoutHeightUnit 35,
                    // so layoutSize is 36.
                    mask1 = mask1 and -17
                }

                30 -> layoutWidth = this.nullableIntAdapter.fromJson(reader)

                31 -> layoutWidthUnit = this.nullableLayoutSizeAdapter.fromJson(reader)

                // liveRegion is required with no default.
                32 -> liveRegion = this.liveRegionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "liveRegion",
                        "liveRegion",
                        reader,
                    )

                33 -> maxTextLength = this.intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "maxTextLength",
                        "maxTextLength",
                        reader,
                    )

                // Read as a Long, so a duration larger than the Int range is kept without
                // truncation.
                34 -> minDurationBetweenContentChangesMilli = this.longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "minDurationBetweenContentChangesMilli",
                        "minDurationBetweenContentChangesMilli",
                        reader,
                    )

                35 -> movementGranularities = this.nullableMovementGranularityAdapter.fromJson(
                    reader,
                )

                36 -> packageName = this.nullableStringAdapter.fromJson(reader)

                37 -> paneTitle = this.nullableSequenceAdapter.fromJson(reader)

                38 -> rangeInfo = this.nullableRangeInfoAdapter.fromJson(reader)

                39 -> resourceName = this.nullableStringAdapter.fromJson(reader)

                40 -> roleDescription = this.nullableSequenceAdapter.fromJson(reader)

                41 -> stateDescription = this.nullableSequenceAdapter.fromJson(reader)

                42 -> supplementalDescription = this.nullableSequenceAdapter.fromJson(reader)

                43 -> text = this.nullableSequenceAdapter.fromJson(reader)

                // textSelectionEnd and textSelectionStart are read separately. Neither is compared
                // with the other or with text.
                44 -> textSelectionEnd = this.intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "textSelectionEnd",
                        "textSelectionEnd",
                        reader,
                    )

                45 -> textSelectionStart = this.intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "textSelectionStart",
                        "textSelectionStart",
                        reader,
                    )

                46 -> textSizeInPx = this.nullableFloatAdapter.fromJson(reader)

                47 -> textSizeUnit = this.nullableTextSizeAdapter.fromJson(reader)

                48 -> tooltipText = this.nullableSequenceAdapter.fromJson(reader)

                49 -> {
                    traversalAfter = this.nullableAbraElementTraversalAdapter.fromJson(reader)

                    // Bit 26 of mask1 is parameter 58 (32 + 26). A TouchDelegateInfoCompat slot at
                    // 57 comes just before traversalAfter.
                    mask1 = mask1 and -67108865
                }

                50 -> {
                    traversalBefore = this.nullableAbraElementTraversalAdapter.fromJson(reader)

                    // -134217729 is ~(1 shl 27), clearing bit 27 of mask1. That is parameter 59,
                    // traversalBefore, right after traversalAfter.
                    mask1 = mask1 and -134217729
                }

                // uniqueId is nullable with no default, so an absent key and a JSON null both give
                // null.
                51 -> uniqueId = this.nullableStringAdapter.fromJson(reader)

                // windowId is required. It is stored separately from the window object and is not
                // checked against it.
                52 -> windowId = this.intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "windowId",
                        "windowId",
                        reader,
                    )

                // From here on every branch reads a required primitive boolean with no default, so
                // none of them touches a mask.
                53 -> isAccessibilityDataSensitive = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isAccessibilityDataSensitive",
                        "isAccessibilityDataSensitive",
                        reader,
                    )

                54 -> isAccessibilityFocused = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isAccessibilityFocused",
                        "isAccessibilityFocused",
                        reader,
                    )

                55 -> isCheckable = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isCheckable",
                        "isCheckable",
                        reader,
                    )

                56 -> isChecked = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isChecked",
                        "isChecked",
                        reader,
                    )

                57 -> isClickable = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isClickable",
                        "isClickable",
                        reader,
                    )

                58 -> isCollection = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isCollection",
                        "isCollection",
                        reader,
                    )

                59 -> isCollectionItem = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isCollectionItem",
                        "isCollectionItem",
                        reader,
                    )

                60 -> isContentInvalid = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isContentInvalid",
                        "isContentInvalid",
                        reader,
                    )

                61 -> isContextClickable = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isContextClickable",
                        "isContextClickable",
                        reader,
                    )

                62 -> isDismissible = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isDismissible",
                        "isDismissible",
                        reader,
                    )

                63 -> isEditable = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isEditable",
                        "isEditable",
                        reader,
                    )

                64 -> isEnabled = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isEnabled",
                        "isEnabled",
                        reader,
                    )

                65 -> isFieldRequired = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isFieldRequired",
                        "isFieldRequired",
                        reader,
                    )

                66 -> isFocusable = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isFocusable",
                        "isFocusable",
                        reader,
                    )

                67 -> isFocused = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isFocused",
                        "isFocused",
                        reader,
                    )

                68 -> isGranularScrollingSupported = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isGranularScrollingSupported",
                        "isGranularScrollingSupported",
                        reader,
                    )

                69 -> isHeading = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isHeading",
                        "isHeading",
                        reader,
                    )

                70 -> isImportantForAccessibility = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isImportantForAccessibility",
                        "isImportantForAccessibility",
                        reader,
                    )

                71 -> isLongClickable = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isLongClickable",
                        "isLongClickable",
                        reader,
                    )

                72 -> isMultiLine = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isMultiLine",
                        "isMultiLine",
                        reader,
                    )

                73 -> isPassword = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isPassword",
                        "isPassword",
                        reader,
                    )

                74 -> isScreenReaderFocusable = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isScreenReaderFocusable",
                        "isScreenReaderFocusable",
                        reader,
                    )

                75 -> isScrollable = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isScrollable",
                        "isScrollable",
                        reader,
                    )

                76 -> isSelected = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isSelected",
                        "isSelected",
                        reader,
                    )

                77 -> isShowingHintText = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isShowingHintText",
                        "isShowingHintText",
                        reader,
                    )

                78 -> isTextEntryKey = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isTextEntryKey",
                        "isTextEntryKey",
                        reader,
                    )

                79 -> isTextSelectable = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isTextSelectable",
                        "isTextSelectable",
                        reader,
                    )

                80 -> isVisibleToUser = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isVisibleToUser",
                        "isVisibleToUser",
                        reader,
                    )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and the value must be skipped, because selectName left the
                    // unmatched name unread. JSON carrying extra keys therefore still parses, and
                    // the extra data is dropped.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace. Every missingProperty check runs after this, so a missing
        // key is reported only once the whole object has been read.
        reader.endObject()
        // The expected values are -1 with exactly the eight defaulted bits cleared. For mask0,
        // 0xFFFFFFFF without bits 0, 2, 26 and 31 is 0x7BFFFFFA, which is 2080374778. For mask1,
        // without bits 0, 4, 26 and 27 it is 0xF3FFFFEE, which is -201326610. If labeledByList
        // alone is missing, mask1 ends as 0xF3FFFFEF (-201326609), so the reflective path supplies
        // its default.
        if (mask0 == 2080374778 && mask1 == -201326610) {
            // All parameters with defaults are set, invoke the constructor directly
            return AbraElement(
                kind = kind!!,
                id = id!!,
                depth = depth ?: throw Util.missingProperty("depth", "depth", reader),
                window = window,
                actionList = actionList ?: throw Util.missingProperty(
                    "actionList",
                    "actionList",
                    reader,
                ),
                bounds = bounds ?: throw Util.missingProperty("bounds", "bounds", reader),
                canOpenPopup = canOpenPopup ?: throw Util.missingProperty(
                    "canOpenPopup",
                    "canOpenPopup",
                    reader,
                ),
                checked = checked ?: throw Util.missingProperty("checked", "checked", reader),
                childCount = childCount ?: throw Util.missingProperty(
                    "childCount",
                    "childCount",
                    reader,
                ),
                children = children ?: throw Util.missingProperty("children", "children", reader),
                className = className,
                collectionIsHierarchical = collectionIsHierarchical ?: throw Util.missingProperty(
                    "collectionIsHierarchical",
                    "collectionIsHierarchical",
                    reader,
                ),
                collectionColumnCount = collectionColumnCount,
                collectionRowCount = collectionRowCount,
                collectionSelectionMode = collectionSelectionMode,
                containerTitle = containerTitle,
                contentDescription = contentDescription,
                drawingOrder = drawingOrder ?: throw Util.missingProperty(
                    "drawingOrder",
                    "drawingOrder",
                    reader,
                ),
                error = error,
                expandedState = expandedState ?: throw Util.missingProperty(
                    "expandedState",
                    "expandedState",
                    reader,
                ),
                extras = extras!!,
                hasRequestInitialAccessibilityFocus = hasRequestInitialAccessibilityFocus
                    ?: throw Util.missingProperty(
                        "hasRequestInitialAccessibilityFocus",
                        "hasRequestInitialAccessibilityFocus",
                        reader,
                    ),
                hintText = hintText,
                index = index ?: throw Util.missingProperty("index", "index", reader),
                inputType = inputType ?: throw Util.missingProperty("inputType", "inputType", reader),
                labeledBy = labeledBy,
                labeledByList = labeledByList,
                layoutHeight = layoutHeight,
                layoutHeightUnit = layoutHeightUnit,
                layoutSize = layoutSize,
                layoutWidth = layoutWidth,
                layoutWidthUnit = layoutWidthUnit,
                liveRegion = liveRegion ?: throw Util.missingProperty(
                    "liveRegion",
                    "liveRegion",
                    reader,
                ),
                maxTextLength = maxTextLength ?: throw Util.missingProperty(
                    "maxTextLength",
                    "maxTextLength",
                    reader,
                ),
                minDurationBetweenContentChangesMilli = minDurationBetweenContentChangesMilli
                    ?: throw Util.missingProperty(
                        "minDurationBetweenContentChangesMilli",
                        "minDurationBetweenContentChangesMilli",
                        reader,
                    ),
                movementGranularities = movementGranularities,
                packageName = packageName,
                paneTitle = paneTitle,
                rangeInfo = rangeInfo,
                resourceName = resourceName,
                roleDescription = roleDescription,
                stateDescription = stateDescription,
                supplementalDescription = supplementalDescription,
                text = text,
                textSelectionEnd = textSelectionEnd
                    ?: throw Util.missingProperty(
                        "textSelectionEnd",
                        "textSelectionEnd",
                        reader,
                    ),
                textSelectionStart = textSelectionStart
                    ?: throw Util.missingProperty(
                        "textSelectionStart",
                        "textSelectionStart",
                        reader,
                    ),
                textSizeInPx = textSizeInPx,
                textSizeUnit = textSizeUnit,
                tooltipText = tooltipText,
                traversalAfter = traversalAfter,
                traversalBefore = traversalBefore,
                uniqueId = uniqueId,
                windowId = windowId ?: throw Util.missingProperty("windowId", "windowId", reader),
                isAccessibilityDataSensitive = isAccessibilityDataSensitive
                    ?: throw Util.missingProperty(
                        "isAccessibilityDataSensitive",
                        "isAccessibilityDataSensitive",
                        reader,
                    ),
                isAccessibilityFocused = isAccessibilityFocused
                    ?: throw Util.missingProperty(
                        "isAccessibilityFocused",
                        "isAccessibilityFocused",
                        reader,
                    ),
                isCheckable = isCheckable ?: throw Util.missingProperty(
                    "isCheckable",
                    "isCheckable",
                    reader,
                ),
                isChecked = isChecked ?: throw Util.missingProperty("isChecked", "isChecked", reader),
                isClickable = isClickable ?: throw Util.missingProperty("isClickable", "isClickable", reader),
                isCollection = isCollection ?: throw Util.missingProperty(
                    "isCollection",
                    "isCollection",
                    reader,
                ),
                isCollectionItem = isCollectionItem ?: throw Util.missingProperty(
                    "isCollectionItem",
                    "isCollectionItem",
                    reader,
                ),
                isContentInvalid = isContentInvalid ?: throw Util.missingProperty(
                    "isContentInvalid",
                    "isContentInvalid",
                    reader,
                ),
                isContextClickable = isContextClickable ?: throw Util.missingProperty(
                    "isContextClickable",
                    "isContextClickable",
                    reader,
                ),
                isDismissible = isDismissible ?: throw Util.missingProperty(
                    "isDismissible",
                    "isDismissible",
                    reader,
                ),
                isEditable = isEditable ?: throw Util.missingProperty("isEditable", "isEditable", reader),
                isEnabled = isEnabled ?: throw Util.missingProperty("isEnabled", "isEnabled", reader),
                isFieldRequired = isFieldRequired ?: throw Util.missingProperty(
                    "isFieldRequired",
                    "isFieldRequired",
                    reader,
                ),
                isFocusable = isFocusable ?: throw Util.missingProperty("isFocusable", "isFocusable", reader),
                isFocused = isFocused ?: throw Util.missingProperty("isFocused", "isFocused", reader),
                isGranularScrollingSupported = isGranularScrollingSupported
                    ?: throw Util.missingProperty(
                        "isGranularScrollingSupported",
                        "isGranularScrollingSupported",
                        reader,
                    ),
                isHeading = isHeading ?: throw Util.missingProperty("isHeading", "isHeading", reader),
                isImportantForAccessibility = isImportantForAccessibility
                    ?: throw Util.missingProperty(
                        "isImportantForAccessibility",
                        "isImportantForAccessibility",
                        reader,
                    ),
                isLongClickable = isLongClickable ?: throw Util.missingProperty(
                    "isLongClickable",
                    "isLongClickable",
                    reader,
                ),
                isMultiLine = isMultiLine ?: throw Util.missingProperty("isMultiLine", "isMultiLine", reader),
                isPassword = isPassword ?: throw Util.missingProperty("isPassword", "isPassword", reader),
                isScreenReaderFocusable = isScreenReaderFocusable ?: throw Util.missingProperty(
                    "isScreenReaderFocusable",
                    "isScreenReaderFocusable",
                    reader,
                ),
                isScrollable = isScrollable ?: throw Util.missingProperty("isScrollable", "isScrollable", reader),
                isSelected = isSelected ?: throw Util.missingProperty("isSelected", "isSelected", reader),
                isShowingHintText = isShowingHintText ?: throw Util.missingProperty(
                    "isShowingHintText",
                    "isShowingHintText",
                    reader,
                ),
                isTextEntryKey = isTextEntryKey ?: throw Util.missingProperty(
                    "isTextEntryKey",
                    "isTextEntryKey",
                    reader,
                ),
                isTextSelectable = isTextSelectable ?: throw Util.missingProperty(
                    "isTextSelectable",
                    "isTextSelectable",
                    reader,
                ),
                isVisibleToUser = isVisibleToUser ?: throw Util.missingProperty(
                    "isVisibleToUser",
                    "isVisibleToUser",
                    reader,
                ),
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor that includes all arguments.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<AbraElement> = this.constructorRef ?: AbraElement::class.java.getDeclaredConstructor(
                String::class.java,
                AccessibilityNodeInfoCompat::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                AbraWindow::class.java,
                AbraElement::class.java,
                List::class.java,
                List::class.java,
                Bounds::class.java,
                Boolean::class.javaPrimitiveType,
                Checked::class.java,
                Int::class.javaPrimitiveType,
                List::class.java,
                String::class.java,
                AccessibilityNodeInfoCompat.CollectionInfoCompat::class.java,
                AccessibilityNodeInfoCompat.CollectionItemInfoCompat::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Sequence::class.java,
                Sequence::class.java,
                Int::class.javaPrimitiveType,
                Sequence::class.java,
                Expanded::class.java,
                AccessibilityNodeInfo.ExtraRenderingInfo::class.java,
                Bundle::class.java,
                Boolean::class.javaPrimitiveType,
                Sequence::class.java,
                Int::class.javaPrimitiveType,
                InputType::class.java,
                AbraElementLabel::class.java,
                List::class.java,
                AbraElement::class.java,
                Int::class.javaObjectType,
                LayoutSize::class.java,
                Bounds::class.java,
                Int::class.javaObjectType,
                LayoutSize::class.java,
                LiveRegion::class.java,
                Int::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                MovementGranularity::class.java,
                String::class.java,
                Sequence::class.java,
                RangeInfo::class.java,
                String::class.java,
                Sequence::class.java,
                Sequence::class.java,
                Sequence::class.java,
                Sequence::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Float::class.javaObjectType,
                TextSize::class.java,
                Sequence::class.java,
                AccessibilityNodeInfoCompat.TouchDelegateInfoCompat::class.java,
                AbraElementTraversal::class.java,
                AbraElementTraversal::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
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
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
            // Arguments must follow the looked-up parameter list exactly, slot for slot. Each null
            // literal fills a slot JSON never provides, and its set mask bit makes the constructor
            // use the default. kind, id and extras may also be null here when absent, because
            // their bits are still set. The three masks follow, with mask2 still -1. The trailing
            // null fills the DEFAULT_CONSTRUCTOR_MARKER parameter.
            return localConstructor.newInstance(
                kind,
                null,
                id,
                depth ?: throw Util.missingProperty("depth", "depth", reader),
                window,
                null,
                actionList ?: throw Util.missingProperty("actionList", "actionList", reader),
                null,
                bounds ?: throw Util.missingProperty("bounds", "bounds", reader),
                canOpenPopup ?: throw Util.missingProperty("canOpenPopup", "canOpenPopup", reader),
                checked ?: throw Util.missingProperty("checked", "checked", reader),
                childCount ?: throw Util.missingProperty("childCount", "childCount", reader),
                children ?: throw Util.missingProperty("children", "children", reader),
                className,
                null,
                null,
                collectionIsHierarchical ?: throw Util.missingProperty(
                    "collectionIsHierarchical",
                    "collectionIsHierarchical",
                    reader,
                ),
                collectionColumnCount,
                collectionRowCount,
                collectionSelectionMode,
                containerTitle,
                contentDescription,
                drawingOrder ?: throw Util.missingProperty("drawingOrder", "drawingOrder", reader),
                error,
                expandedState ?: throw Util.missingProperty(
                    "expandedState",
                    "expandedState",
                    reader,
                ),
                null,
                extras,
                hasRequestInitialAccessibilityFocus
                    ?: throw Util.missingProperty(
                        "hasRequestInitialAccessibilityFocus",
                        "hasRequestInitialAccessibilityFocus",
                        reader,
                    ),
                hintText,
                index ?: throw Util.missingProperty("index", "index", reader),
                inputType ?: throw Util.missingProperty("inputType", "inputType", reader),
                labeledBy,
                labeledByList,
                null,
                layoutHeight,
                layoutHeightUnit,
                layoutSize,
                layoutWidth,
                layoutWidthUnit,
                liveRegion ?: throw Util.missingProperty("liveRegion", "liveRegion", reader),
                maxTextLength ?: throw Util.missingProperty(
                    "maxTextLength",
                    "maxTextLength",
                    reader,
                ),
                minDurationBetweenContentChangesMilli
                    ?: throw Util.missingProperty(
                        "minDurationBetweenContentChangesMilli",
                        "minDurationBetweenContentChangesMilli",
                        reader,
                    ),
                movementGranularities,
                packageName,
                paneTitle,
                rangeInfo,
                resourceName,
                roleDescription,
                stateDescription,
                supplementalDescription,
                text,
                null,
                textSelectionEnd
                    ?: throw Util.missingProperty(
                        "textSelectionEnd",
                        "textSelectionEnd",
                        reader,
                    ),
                textSelectionStart
                    ?: throw Util.missingProperty(
                        "textSelectionStart",
                        "textSelectionStart",
                        reader,
                    ),
                textSizeInPx,
                textSizeUnit,
                tooltipText,
                null,
                traversalAfter,
                traversalBefore,
                uniqueId,
                windowId ?: throw Util.missingProperty("windowId", "windowId", reader),
                isAccessibilityDataSensitive
                    ?: throw Util.missingProperty(
                        "isAccessibilityDataSensitive",
                        "isAccessibilityDataSensitive",
                        reader,
                    ),
                isAccessibilityFocused
                    ?: throw Util.missingProperty(
                        "isAccessibilityFocused",
                        "isAccessibilityFocused",
                        reader,
                    ),
                isCheckable ?: throw Util.missingProperty("isCheckable", "isCheckable", reader),
                isChecked ?: throw Util.missingProperty("isChecked", "isChecked", reader),
                isClickable ?: throw Util.missingProperty("isClickable", "isClickable", reader),
                isCollection ?: throw Util.missingProperty("isCollection", "isCollection", reader),
                isCollectionItem ?: throw Util.missingProperty(
                    "isCollectionItem",
                    "isCollectionItem",
                    reader,
                ),
                isContentInvalid ?: throw Util.missingProperty(
                    "isContentInvalid",
                    "isContentInvalid",
                    reader,
                ),
                isContextClickable ?: throw Util.missingProperty(
                    "isContextClickable",
                    "isContextClickable",
                    reader,
                ),
                isDismissible ?: throw Util.missingProperty(
                    "isDismissible",
                    "isDismissible",
                    reader,
                ),
                isEditable ?: throw Util.missingProperty("isEditable", "isEditable", reader),
                isEnabled ?: throw Util.missingProperty("isEnabled", "isEnabled", reader),
                isFieldRequired ?: throw Util.missingProperty(
                    "isFieldRequired",
                    "isFieldRequired",
                    reader,
                ),
                isFocusable ?: throw Util.missingProperty("isFocusable", "isFocusable", reader),
                isFocused ?: throw Util.missingProperty("isFocused", "isFocused", reader),
                isGranularScrollingSupported ?: throw Util.missingProperty(
                    "isGranularScrollingSupported",
                    "isGranularScrollingSupported",
                    reader,
                ),
                isHeading ?: throw Util.missingProperty("isHeading", "isHeading", reader),
                isImportantForAccessibility ?: throw Util.missingProperty(
                    "isImportantForAccessibility",
                    "isImportantForAccessibility",
                    reader,
                ),
                isLongClickable ?: throw Util.missingProperty(
                    "isLongClickable",
                    "isLongClickable",
                    reader,
                ),
                isMultiLine ?: throw Util.missingProperty("isMultiLine", "isMultiLine", reader),
                isPassword ?: throw Util.missingProperty("isPassword", "isPassword", reader),
                isScreenReaderFocusable ?: throw Util.missingProperty(
                    "isScreenReaderFocusable",
                    "isScreenReaderFocusable",
                    reader,
                ),
                isScrollable ?: throw Util.missingProperty(
                    "isScrollable",
                    "isScrollable",
                    reader,
                ),
                isSelected ?: throw Util.missingProperty("isSelected", "isSelected", reader),
                isShowingHintText ?: throw Util.missingProperty(
                    "isShowingHintText",
                    "isShowingHintText",
                    reader,
                ),
                isTextEntryKey ?: throw Util.missingProperty(
                    "isTextEntryKey",
                    "isTextEntryKey",
                    reader,
                ),
                isTextSelectable ?: throw Util.missingProperty(
                    "isTextSelectable",
                    "isTextSelectable",
                    reader,
                ),
                isVisibleToUser ?: throw Util.missingProperty(
                    "isVisibleToUser",
                    "isVisibleToUser",
                    reader,
                ),
                mask0,
                mask1,
                mask2,
                null,
            )
        }
    }

    /**
     * Writes the element as one JSON object, in the same key order as options, using the same
     * shared adapters as fromJson. The platform-object slots that fromJson fills with null have no
     * key written here. A round trip through toJson and fromJson therefore rebuilds them from
     * constructor defaults.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: AbraElement?,
    ) {
        // A bare null has no object form here, so it is rejected. An adapter wrapped with
        // nullSafe() writes JSON null itself and never passes null down to this method.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        // Nullable properties are written as JSON null. Whether the key survives then depends on
        // the writer's serializeNulls setting.
        writer.beginObject()
        // kind and id come first, matching options 0 and 1, although fromJson accepts keys in any
        // order.
        writer.name("kind")
        this.stringAdapter.toJson(writer, value_.kind)
        writer.name("id")
        this.stringAdapter.toJson(writer, value_.id)
        writer.name("depth")
        this.intAdapter.toJson(writer, value_.depth)
        writer.name("window")
        // window is written through its nullable adapter, so a null window becomes JSON null
        // rather than an error.
        this.nullableAbraWindowAdapter.toJson(writer, value_.window)
        writer.name("actionList")
        this.listOfAccessibilityActionAdapter.toJson(writer, value_.actionList)
        writer.name("bounds")
        this.boundsAdapter.toJson(writer, value_.bounds)
        writer.name("canOpenPopup")
        this.booleanAdapter.toJson(writer, value_.canOpenPopup)
        writer.name("checked")
        this.checkedAdapter.toJson(writer, value_.checked)
        writer.name("childCount")
        this.intAdapter.toJson(writer, value_.childCount)
        writer.name("children")
        // Each child is written by the adapter Moshi resolves for AbraElement, so the whole
        // subtree is emitted depth-first in one call.
        this.listOfAbraElementAdapter.toJson(writer, value_.children)
        writer.name("className")
        this.nullableStringAdapter.toJson(writer, value_.className)
        writer.name("collectionIsHierarchical")
        this.booleanAdapter.toJson(writer, value_.collectionIsHierarchical)
        writer.name("collectionColumnCount")
        this.nullableIntAdapter.toJson(writer, value_.collectionColumnCount)
        writer.name("collectionRowCount")
        this.nullableIntAdapter.toJson(writer, value_.collectionRowCount)
        writer.name("collectionSelectionMode")
        this.nullableIntAdapter.toJson(writer, value_.collectionSelectionMode)
        writer.name("containerTitle")
        this.nullableSequenceAdapter.toJson(writer, value_.containerTitle)
        writer.name("contentDescription")
        this.nullableSequenceAdapter.toJson(writer, value_.contentDescription)
        writer.name("drawingOrder")
        this.intAdapter.toJson(writer, value_.drawingOrder)
        writer.name("error")
        this.nullableSequenceAdapter.toJson(writer, value_.error)
        writer.name("expandedState")
        this.expandedAdapter.toJson(writer, value_.expandedState)
        writer.name("extras")
        // extras is always written, so a later fromJson of this output takes the direct
        // constructor path only if the other defaulted keys also survive the writer.
        this.bundleAdapter.toJson(writer, value_.extras)
        writer.name("hasRequestInitialAccessibilityFocus")
        this.booleanAdapter.toJson(writer, value_.hasRequestInitialAccessibilityFocus)
        writer.name("hintText")
        this.nullableSequenceAdapter.toJson(writer, value_.hintText)
        writer.name("index")
        this.intAdapter.toJson(writer, value_.index)
        writer.name("inputType")
        this.inputTypeAdapter.toJson(writer, value_.inputType)
        writer.name("labeledBy")
        this.nullableAbraElementLabelAdapter.toJson(writer, value_.labeledBy)
        writer.name("labeledByList")
        this.nullableListOfAbraElementLabelAdapter.toJson(writer, value_.labeledByList)
        writer.name("layoutHeight")
        this.nullableIntAdapter.toJson(writer, value_.layoutHeight)
        writer.name("layoutHeightUnit")
        this.nullableLayoutSizeAdapter.toJson(writer, value_.layoutHeightUnit)
        writer.name("layoutSize")
        // layoutSize is written through the nullable Bounds adapter, while bounds above uses the
        // non-null one.
        this.nullableBoundsAdapter.toJson(writer, value_.layoutSize)
        writer.name("layoutWidth")
        this.nullableIntAdapter.toJson(writer, value_.layoutWidth)
        writer.name("layoutWidthUnit")
        this.nullableLayoutSizeAdapter.toJson(writer, value_.layoutWidthUnit)
        writer.name("liveRegion")
        this.liveRegionAdapter.toJson(writer, value_.liveRegion)
        writer.name("maxTextLength")
        this.intAdapter.toJson(writer, value_.maxTextLength)
        writer.name("minDurationBetweenContentChangesMilli")
        this.longAdapter.toJson(writer, value_.minDurationBetweenContentChangesMilli)
        writer.name("movementGranularities")
        this.nullableMovementGranularityAdapter.toJson(writer, value_.movementGranularities)
        writer.name("packageName")
        this.nullableStringAdapter.toJson(writer, value_.packageName)
        writer.name("paneTitle")
        this.nullableSequenceAdapter.toJson(writer, value_.paneTitle)
        writer.name("rangeInfo")
        this.nullableRangeInfoAdapter.toJson(writer, value_.rangeInfo)
        writer.name("resourceName")
        this.nullableStringAdapter.toJson(writer, value_.resourceName)
        writer.name("roleDescription")
        this.nullableSequenceAdapter.toJson(writer, value_.roleDescription)
        writer.name("stateDescription")
        this.nullableSequenceAdapter.toJson(writer, value_.stateDescription)
        writer.name("supplementalDescription")
        this.nullableSequenceAdapter.toJson(writer, value_.supplementalDescription)
        writer.name("text")
        this.nullableSequenceAdapter.toJson(writer, value_.text)
        writer.name("textSelectionEnd")
        this.intAdapter.toJson(writer, value_.textSelectionEnd)
        writer.name("textSelectionStart")
        this.intAdapter.toJson(writer, value_.textSelectionStart)
        writer.name("textSizeInPx")
        this.nullableFloatAdapter.toJson(writer, value_.textSizeInPx)
        writer.name("textSizeUnit")
        this.nullableTextSizeAdapter.toJson(writer, value_.textSizeUnit)
        writer.name("tooltipText")
        this.nullableSequenceAdapter.toJson(writer, value_.tooltipText)
        writer.name("traversalAfter")
        this.nullableAbraElementTraversalAdapter.toJson(writer, value_.traversalAfter)
        writer.name("traversalBefore")
        this.nullableAbraElementTraversalAdapter.toJson(writer, value_.traversalBefore)
        writer.name("uniqueId")
        // uniqueId is written even when null, subject to the writer's null handling.
        this.nullableStringAdapter.toJson(writer, value_.uniqueId)
        writer.name("windowId")
        this.intAdapter.toJson(writer, value_.windowId)
        writer.name("isAccessibilityDataSensitive")
        this.booleanAdapter.toJson(writer, value_.isAccessibilityDataSensitive)
        writer.name("isAccessibilityFocused")
        this.booleanAdapter.toJson(writer, value_.isAccessibilityFocused)
        writer.name("isCheckable")
        this.booleanAdapter.toJson(writer, value_.isCheckable)
        writer.name("isChecked")
        this.booleanAdapter.toJson(writer, value_.isChecked)
        writer.name("isClickable")
        this.booleanAdapter.toJson(writer, value_.isClickable)
        writer.name("isCollection")
        this.booleanAdapter.toJson(writer, value_.isCollection)
        writer.name("isCollectionItem")
        this.booleanAdapter.toJson(writer, value_.isCollectionItem)
        writer.name("isContentInvalid")
        this.booleanAdapter.toJson(writer, value_.isContentInvalid)
        writer.name("isContextClickable")
        this.booleanAdapter.toJson(writer, value_.isContextClickable)
        writer.name("isDismissible")
        this.booleanAdapter.toJson(writer, value_.isDismissible)
        writer.name("isEditable")
        this.booleanAdapter.toJson(writer, value_.isEditable)
        writer.name("isEnabled")
        this.booleanAdapter.toJson(writer, value_.isEnabled)
        writer.name("isFieldRequired")
        this.booleanAdapter.toJson(writer, value_.isFieldRequired)
        writer.name("isFocusable")
        this.booleanAdapter.toJson(writer, value_.isFocusable)
        writer.name("isFocused")
        this.booleanAdapter.toJson(writer, value_.isFocused)
        writer.name("isGranularScrollingSupported")
        this.booleanAdapter.toJson(writer, value_.isGranularScrollingSupported)
        writer.name("isHeading")
        this.booleanAdapter.toJson(writer, value_.isHeading)
        writer.name("isImportantForAccessibility")
        this.booleanAdapter.toJson(writer, value_.isImportantForAccessibility)
        writer.name("isLongClickable")
        this.booleanAdapter.toJson(writer, value_.isLongClickable)
        writer.name("isMultiLine")
        this.booleanAdapter.toJson(writer, value_.isMultiLine)
        writer.name("isPassword")
        this.booleanAdapter.toJson(writer, value_.isPassword)
        writer.name("isScreenReaderFocusable")
        this.booleanAdapter.toJson(writer, value_.isScreenReaderFocusable)
        writer.name("isScrollable")
        this.booleanAdapter.toJson(writer, value_.isScrollable)
        writer.name("isSelected")
        this.booleanAdapter.toJson(writer, value_.isSelected)
        writer.name("isShowingHintText")
        this.booleanAdapter.toJson(writer, value_.isShowingHintText)
        writer.name("isTextEntryKey")
        this.booleanAdapter.toJson(writer, value_.isTextEntryKey)
        writer.name("isTextSelectable")
        this.booleanAdapter.toJson(writer, value_.isTextSelectable)
        writer.name("isVisibleToUser")
        this.booleanAdapter.toJson(writer, value_.isVisibleToUser)
        // Closes the object only after all 81 keys, so a failure in any property adapter leaves
        // the writer mid-object.
        writer.endObject()
    }
}
