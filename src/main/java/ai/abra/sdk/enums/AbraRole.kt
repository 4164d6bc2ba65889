/*
 * Maps an accessibility snapshot element to a semantic role, and answers questions about what a
 * resolved role implies. The companion's from function walks a fixed priority list. It starts with
 * explicit flags, then role-description text, then the element's class hierarchy via
 * ClassLoadingCache, then accessibility actions, range info and collection info, and finally the
 * element's children. Standard roles wrap a StandardRole entry and reuse shared constants, while a
 * role description matching no standard label becomes a Custom role carrying that text. The
 * instance predicates classify a resolved role and answer false for Custom everywhere except
 * isRole.
 */
package ai.abra.sdk.enums

import ai.abra.sdk.R
import ai.abra.sdk.extensions.hasValidRangeInfo
import ai.abra.sdk.extensions.supportsAction
import ai.abra.sdk.helpers.ClassLoadingCache
import ai.abra.sdk.helpers.ResourceLoadingCache
import ai.abra.sdk.snapshot.abra.AbraElement
import ai.abra.sdk.snapshot.abra.types.AccessibilityAction

import android.webkit.WebView
import android.widget.AbsListView
import android.widget.Button
import android.widget.CheckBox
import android.widget.CheckedTextView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.GridView
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.ToggleButton

/**
 * Defines the role of a UI element as inferred from Android accessibility APIs.
 *
 * AbraRoles describe the **semantic role** of a UI element — such as a button, toggle, text field,
 * or list — based on metadata provided through Android's accessibility layer, including:
 *
 * - `AccessibilityNodeInfo` attributes (e.g. `isClickable`, `isEditable`)
 * - Class hierarchy inspection (e.g. `TextView`, `ImageView`, `ScrollView`)
 * - `RangeInfo`, `CollectionInfo`, and role descriptions
 *
 * These roles can be:
 * - **Standard roles**: Derived from common Android view types
 * - **Custom roles**: Roles provided via a role description that matches no standard role
 *
 * @see StandardRole for the complete list of built-in roles
 */
sealed class AbraRole {
    /**
     * Wraps one built-in StandardRole as a data class, so two instances wrapping the same entry
     * are equal. Comparing against the companion constants therefore works for instances built by
     * fromLabel too.
     */
    data class Standard(val role: StandardRole) : AbraRole() {
        /**
         * Read from the wrapped entry on each access, and also returned by toString.
         */
        val label get() = role.label
        override fun toString(): String {
            return label
        }
    }

    /**
     * Holds a role description verbatim when it matches no standard role, and toString yields that
     * text unchanged.
     */
    data class Custom(val label: String) : AbraRole() {
        override fun toString(): String {
            return label
        }
    }

    /**
     * Shared Standard instances, one per entry that from can return, so resolution reuses them
     * instead of allocating.
     */
    companion object {
        val ROLE_ACTION_BAR_TAB = Standard(StandardRole.ROLE_ACTION_BAR_TAB)
        val ROLE_BUTTON = Standard(StandardRole.ROLE_BUTTON)
        val ROLE_CHECK_BOX = Standard(StandardRole.ROLE_CHECK_BOX)
        val ROLE_CHECKED_TEXT_VIEW = Standard(StandardRole.ROLE_CHECKED_TEXT_VIEW)
        val ROLE_DROP_DOWN_LIST = Standard(StandardRole.ROLE_DROP_DOWN_LIST)
        val ROLE_EDIT_TEXT = Standard(StandardRole.ROLE_EDIT_TEXT)
        val ROLE_GRID = Standard(StandardRole.ROLE_GRID)
        val ROLE_HEADING = Standard(StandardRole.ROLE_HEADING)
        val ROLE_HORIZONTAL_SCROLL_VIEW = Standard(StandardRole.ROLE_HORIZONTAL_SCROLL_VIEW)
        val ROLE_IMAGE = Standard(StandardRole.ROLE_IMAGE)
        val ROLE_IMAGE_BUTTON = Standard(StandardRole.ROLE_IMAGE_BUTTON)
        val ROLE_LIST = Standard(StandardRole.ROLE_LIST)
        val ROLE_NUMBER_PICKER = Standard(StandardRole.ROLE_NUMBER_PICKER)
        val ROLE_PAGER = Standard(StandardRole.ROLE_PAGER)
        val ROLE_PROGRESS_BAR = Standard(StandardRole.ROLE_PROGRESS_BAR)
        val ROLE_RADIO_BUTTON = Standard(StandardRole.ROLE_RADIO_BUTTON)
        val ROLE_SCROLL_VIEW = Standard(StandardRole.ROLE_SCROLL_VIEW)
        val ROLE_SEEK_CONTROL = Standard(StandardRole.ROLE_SEEK_CONTROL)
        val ROLE_STAGGERED_GRID = Standard(StandardRole.ROLE_STAGGERED_GRID)
        val ROLE_SWITCH = Standard(StandardRole.ROLE_SWITCH)
        val ROLE_TEXT = Standard(StandardRole.ROLE_TEXT)
        val ROLE_TEXT_ENTRY_KEY = Standard(StandardRole.ROLE_TEXT_ENTRY_KEY)
        val ROLE_TOGGLE_BUTTON = Standard(StandardRole.ROLE_TOGGLE_BUTTON)
        val ROLE_VIEW_GROUP = Standard(StandardRole.ROLE_VIEW_GROUP)
        val ROLE_WEB_VIEW = Standard(StandardRole.ROLE_WEB_VIEW)

        /**
         * Returns null when StandardRole.fromLabel finds no entry, and from turns that null into a
         * Custom role.
         */
        fun fromLabel(label: String): AbraRole? {
            val role = StandardRole.fromLabel(label)
            return role?.let { Standard(it) }
        }

        /**
         * Returns null when nothing identifies the element, for example an element with no class
         * name and no role description, or an enabled EditText that is not editable. Checks run
         * strictly top to bottom and the first match wins, so moving a branch changes results.
         */
        fun from(element: AbraElement): AbraRole? {
            // The text-entry-key and heading flags outrank every other signal, including a role
            // description.
            if (element.isTextEntryKey)
                return ROLE_TEXT_ENTRY_KEY
            else if (element.isHeading)
                return ROLE_HEADING

            // Localized tab labels are fetched once here and reused for the extra, for the role
            // description and for the children fallback below.
            val tabTranslations =
                ResourceLoadingCache.getLocalizedStringSet(R.string.role_tab)

            // An extra that equals a tab label, ignoring case, yields a tab. Any other extra is
            // ignored, unlike roleDescription below.
            val roleDescriptionExtra = element.roleDescriptionExtra
            if (!roleDescriptionExtra.isNullOrEmpty()) {
                if (tabTranslations.any {
                        it.equals(roleDescriptionExtra, ignoreCase = true)
                    }) {
                    return ROLE_ACTION_BAR_TAB
                }
            }

            // A nonempty role description always ends resolution here, so class-based checks never
            // run for it. It is tried as a tab label first, then as a standard label, and
            // otherwise becomes a Custom role with that text. For example, a description "Rating"
            // that names no standard role returns Custom("Rating").
            if (!element.roleDescription.isNullOrEmpty()) {
                if (tabTranslations.any {
                        it.equals(
                            element.roleDescription.toString(),
                            ignoreCase = true
                        )
                    }) {
                    return ROLE_ACTION_BAR_TAB
                }

                val label =
                    fromLabel(element.roleDescription.toString())
                return label ?: Custom(element.roleDescription.toString())
            }

            // Without a class name no later check runs, not even the children fallback.
            val className = element.className ?: return null
            // Subclass checks must stay above their superclasses, or reordering would hand these
            // classes the broader role. Switch, ToggleButton and RadioButton extend
            // CompoundButton, which extends Button, which extends TextView, and SeekBar extends
            // ProgressBar.
            return when {
                // ImageButton and other ImageView subclasses land here, and only clickability
                // separates an image button from a plain image.
                ClassLoadingCache.checkInstanceOf(
                    className,
                    ImageView::class.java.name
                ) -> {
                    when {
                        element.isClickable -> ROLE_IMAGE_BUTTON
                        else -> ROLE_IMAGE
                    }
                }

                ClassLoadingCache.checkInstanceOf(
                    className, Switch::class.java.name
                ) -> ROLE_SWITCH

                ClassLoadingCache.checkInstanceOf(
                    className,
                    ToggleButton::class.java.name
                ) -> ROLE_TOGGLE_BUTTON

                ClassLoadingCache.checkInstanceOf(
                    className,
                    RadioButton::class.java.name
                ) -> ROLE_RADIO_BUTTON

                // Any CompoundButton not matched above, CheckBox included, is reported as a check
                // box.
                ClassLoadingCache.checkInstanceOf(
                    className,
                    CompoundButton::class.java.name
                ) -> ROLE_CHECK_BOX

                ClassLoadingCache.checkInstanceOf(
                    className,
                    Button::class.java.name
                ) -> ROLE_BUTTON

                ClassLoadingCache.checkInstanceOf(
                    className,
                    CheckedTextView::class.java.name
                ) -> ROLE_CHECKED_TEXT_VIEW

                // EditText sits above the TextView check because it is a TextView subclass.
                ClassLoadingCache.checkInstanceOf(
                    className,
                    EditText::class.java.name
                ) -> {
                    // The editable flag is only consulted when the field is enabled. For example,
                    // isEnabled=true with isEditable=false returns null, while isEnabled=false
                    // returns ROLE_EDIT_TEXT.
                    if (element.isEnabled && !element.isEditable)
                        return null

                    return ROLE_EDIT_TEXT
                }

                // Any element outside the EditText hierarchy that accepts SET_TEXT is treated as a
                // text field. This branch precedes the TextView check, so such text inputs are not
                // reported as plain text.
                element.supportsAction(AccessibilityAction.Type.SET_TEXT) ->
                    ROLE_EDIT_TEXT

                ClassLoadingCache.checkInstanceOf(
                    className,
                    TextView::class.java.name
                ) -> ROLE_TEXT

                // Besides SeekBar classes, this also matches any element with a SET_PROGRESS
                // action, so those elements become seek controls before the ProgressBar check is
                // reached. Other elements with valid range info are told apart further below.
                ClassLoadingCache.checkInstanceOf(
                    className,
                    SeekBar::class.java.name
                ) ||
                        element.supportsAction(AccessibilityAction.Type.SET_PROGRESS) ->
                    ROLE_SEEK_CONTROL

                ClassLoadingCache.checkInstanceOf(
                    className,
                    ProgressBar::class.java.name
                ) ||
                        element.supportsAction(AccessibilityAction.Type.SET_PROGRESS) ->
                    ROLE_PROGRESS_BAR

                element.hasValidRangeInfo() -> {
                    when {
                        element.supportsAction(AccessibilityAction.Type.SET_PROGRESS) ->
                            ROLE_SEEK_CONTROL

                        else -> ROLE_PROGRESS_BAR
                    }
                }

                ClassLoadingCache.checkInstanceOf(
                    className,
                    WebView::class.java.name
                ) -> ROLE_WEB_VIEW

                // HorizontalScrollView does not extend ScrollView. One that exposes collection
                // info therefore skips both checks and reaches the collection branch below, where
                // it becomes a grid or a list.
                ClassLoadingCache.checkInstanceOf(
                    className,
                    HorizontalScrollView::class.java.name
                ) && element.collectionInfo == null ->
                    ROLE_HORIZONTAL_SCROLL_VIEW

                ClassLoadingCache.checkInstanceOf(
                    className,
                    ScrollView::class.java.name
                ) -> ROLE_SCROLL_VIEW

                // Pager classes are matched by name strings, so none of these classes has to be
                // referenced at compile time, and any single match is enough.
                ClassLoadingCache.checkInstanceOf(
                    className,
                    "androidx.viewpager.widget.ViewPager"
                ) ||
                        ClassLoadingCache.checkInstanceOf(
                            className,
                            "android.support.v4.view.ViewPager"
                        ) ||
                        ClassLoadingCache.checkInstanceOf(
                            className,
                            "androidx.core.view.ViewPager"
                        ) ||
                        ClassLoadingCache.checkInstanceOf(
                            className,
                            "com.android.internal.widget.ViewPager"
                        ) -> ROLE_PAGER

                ClassLoadingCache.checkInstanceOf(
                    className,
                    NumberPicker::class.java.name
                ) -> ROLE_NUMBER_PICKER

                ClassLoadingCache.checkInstanceOf(
                    className, Spinner::class.java.name
                ) -> ROLE_DROP_DOWN_LIST

                // GridView extends AbsListView, so it must be tested before the list check.
                ClassLoadingCache.checkInstanceOf(
                    className, GridView::class.java.name
                ) -> ROLE_GRID

                ClassLoadingCache.checkInstanceOf(
                    className, AbsListView::class.java.name
                ) -> ROLE_LIST

                // Elements of any class offering a page-scroll action in any direction are treated
                // as pagers.
                element.supportsAction(AccessibilityAction.Type.PAGE_UP) ||
                        element.supportsAction(AccessibilityAction.Type.PAGE_DOWN) ||
                        element.supportsAction(AccessibilityAction.Type.PAGE_LEFT) ||
                        element.supportsAction(AccessibilityAction.Type.PAGE_RIGHT) ->
                    ROLE_PAGER

                else -> {
                    // Collection info decides between grid and list by shape. More than one row
                    // and more than one column gives a grid, e.g. 3 rows by 2 columns, while 5 by
                    // 1, 1 by 4 or 0 by 0 gives a list.
                    val collection = element.collectionInfo
                    if (collection != null) {
                        return when {
                            collection.rowCount > 1 && collection.columnCount > 1 -> ROLE_GRID
                            else -> ROLE_LIST
                        }
                    }

                    // Fall back to inferring the role from the element's children
                    element.children.forEach {
                        // A child whose roleDescriptionExtra equals a tab label, ignoring case,
                        // makes the parent a tab, and a null extra never matches.
                        if (tabTranslations.any { tab ->
                                tab.equals(
                                    it.roleDescriptionExtra,
                                    true
                                )
                            }) {
                            return ROLE_ACTION_BAR_TAB
                        }
                    }

                    // Children are compared by exact class name, not by inheritance, so a subclass
                    // of CheckBox does not trigger this. The order CheckBox, RadioButton, Button,
                    // Spinner decides which role wins when several kinds of child are present.
                    if (element.children.any {
                            it.className == CheckBox::class.java.name
                        }) return ROLE_CHECK_BOX

                    if (element.children.any {
                            it.className == RadioButton::class.java.name
                        }) return ROLE_RADIO_BUTTON

                    if (element.children.any {
                            it.className == Button::class.java.name
                        }) return ROLE_BUTTON

                    if (element.children.any {
                            it.className == Spinner::class.java.name
                        }) return ROLE_DROP_DOWN_LIST

                    // Uses the first child with a non-null role description. If that description
                    // is empty, null is returned even when a later child has a usable one.
                    val roleDescription = element.children.firstNotNullOfOrNull { it.roleDescription }
                    if (!roleDescription.isNullOrEmpty()) {
                        return fromLabel(roleDescription.toString()) ?: Custom(roleDescription.toString())
                    }

                    // Reached when no signal applies, leaving the element without a role.
                    null
                }
            }
        }
    }

    /**
     * Custom roles are never interactive, and among standard roles only the twelve listed count.
     * The set is rebuilt on every call.
     */
    fun isInteractive(): Boolean {
        return when (this) {
            is Custom -> false
            is Standard -> role in setOf(
                StandardRole.ROLE_ACTION_BAR_TAB,
                StandardRole.ROLE_DROP_DOWN_LIST,
                StandardRole.ROLE_SWITCH,
                StandardRole.ROLE_CHECK_BOX,
                StandardRole.ROLE_PROGRESS_BAR,
                StandardRole.ROLE_BUTTON,
                StandardRole.ROLE_EDIT_TEXT,
                StandardRole.ROLE_IMAGE_BUTTON,
                StandardRole.ROLE_NUMBER_PICKER,
                StandardRole.ROLE_RADIO_BUTTON,
                StandardRole.ROLE_SEEK_CONTROL,
                StandardRole.ROLE_TOGGLE_BUTTON
            )
        }
    }

    /**
     * Custom roles always count as roles. Among standard roles, the container and scrolling roles
     * are left out: list, grid, staggered grid, pager, scroll views, web view and view group.
     */
    fun isRole(): Boolean {
        return when (this) {
            is Custom -> true
            is Standard -> role in setOf(
                StandardRole.ROLE_ACTION_BAR_TAB,
                StandardRole.ROLE_BUTTON,
                StandardRole.ROLE_CHECK_BOX,
                StandardRole.ROLE_CHECKED_TEXT_VIEW,
                StandardRole.ROLE_DROP_DOWN_LIST,
                StandardRole.ROLE_EDIT_TEXT,
                StandardRole.ROLE_HEADING,
                StandardRole.ROLE_IMAGE,
                StandardRole.ROLE_IMAGE_BUTTON,
                StandardRole.ROLE_NUMBER_PICKER,
                StandardRole.ROLE_PROGRESS_BAR,
                StandardRole.ROLE_RADIO_BUTTON,
                StandardRole.ROLE_SEEK_CONTROL,
                StandardRole.ROLE_SWITCH,
                StandardRole.ROLE_TEXT,
                StandardRole.ROLE_TEXT_ENTRY_KEY,
                StandardRole.ROLE_TOGGLE_BUTTON
            )
        }
    }

    /**
     * True only for the six listed standard roles, and Custom never has state.
     */
    fun hasState(): Boolean {
        return when (this) {
            is Custom -> false
            is Standard -> role in setOf(
                StandardRole.ROLE_DROP_DOWN_LIST,
                StandardRole.ROLE_ACTION_BAR_TAB,
                StandardRole.ROLE_RADIO_BUTTON,
                StandardRole.ROLE_CHECK_BOX,
                StandardRole.ROLE_SEEK_CONTROL,
                StandardRole.ROLE_SWITCH
            )
        }
    }

    /**
     * Only drop-down lists, progress bars and seek controls report a value, and every other role,
     * Custom included, returns false.
     */
    fun hasValue(): Boolean {
        return when (this) {
            is Custom -> false
            is Standard -> role in setOf(
                StandardRole.ROLE_DROP_DOWN_LIST,
                StandardRole.ROLE_PROGRESS_BAR,
                StandardRole.ROLE_SEEK_CONTROL
            )
        }
    }
}
