/*
 * Converts an AndroidX accessibility action into a serializable record holding a named action type
 * and an optional label. The secondary constructor reads the action's numeric id, maps it through
 * Type.fromValue and turns the label into a plain String. Ids not listed in Type collapse to
 * CUSTOM, so for those actions the label is the only thing that tells them apart.
 */
package ai.abra.sdk.snapshot.abra.types

import ai.abra.sdk.interfaces.Codable
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat.*
import com.squareup.moshi.JsonClass

/**
 * Moshi generates the JSON adapter; by default it writes enum values by constant name, not by
 * their numeric value.
 */
@JsonClass(generateAdapter = true)
data class AccessibilityAction(
    val type: Type,
    val label: String? = null
) : Codable {

    /**
     * The compat label is a CharSequence; toString drops any span styling, and a null label stays
     * null.
     */
    constructor(actionCompat: AccessibilityNodeInfoCompat.AccessibilityActionCompat) : this(
        type = Type.fromValue(actionCompat.id),
        label = actionCompat.label?.toString()
    )

    /**
     * Each constant's value is the compat action id it stands for, read from the AndroidX
     * constants when the enum initializes.
     */
    enum class Type(val value: Int) {
        CLICK(ACTION_CLICK.id),
        LONG_CLICK(ACTION_LONG_CLICK.id),
        CONTEXT_CLICK(ACTION_CONTEXT_CLICK.id),
        CONTEXT_MENU(ACTION_SHOW_ON_SCREEN.id),
        FOCUS(ACTION_FOCUS.id),
        CLEAR_FOCUS(ACTION_CLEAR_FOCUS.id),
        ACCESSIBILITY_FOCUS(ACTION_ACCESSIBILITY_FOCUS.id),
        CLEAR_ACCESSIBILITY_FOCUS(ACTION_CLEAR_ACCESSIBILITY_FOCUS.id),
        SELECT(ACTION_SELECT.id),
        CLEAR_SELECTION(ACTION_CLEAR_SELECTION.id),
        SCROLL_FORWARD(ACTION_SCROLL_FORWARD.id),
        SCROLL_BACKWARD(ACTION_SCROLL_BACKWARD.id),
        SCROLL_UP(ACTION_SCROLL_UP.id),
        SCROLL_DOWN(ACTION_SCROLL_DOWN.id),
        SCROLL_LEFT(ACTION_SCROLL_LEFT.id),
        SCROLL_RIGHT(ACTION_SCROLL_RIGHT.id),
        SCROLL_TO_POSITION(ACTION_SCROLL_TO_POSITION.id),
        SCROLL_IN_DIRECTION(ACTION_SCROLL_IN_DIRECTION.id),
        PAGE_UP(ACTION_PAGE_UP.id),
        PAGE_DOWN(ACTION_PAGE_DOWN.id),
        PAGE_LEFT(ACTION_PAGE_LEFT.id),
        PAGE_RIGHT(ACTION_PAGE_RIGHT.id),
        SET_TEXT(ACTION_SET_TEXT.id),
        CUT(ACTION_CUT.id),
        COPY(ACTION_COPY.id),
        PASTE(ACTION_PASTE.id),
        SET_SELECTION(ACTION_SET_SELECTION.id),
        NEXT_AT_MOVEMENT_GRANULARITY(ACTION_NEXT_AT_MOVEMENT_GRANULARITY.id),
        PREVIOUS_AT_MOVEMENT_GRANULARITY(ACTION_PREVIOUS_AT_MOVEMENT_GRANULARITY.id),
        NEXT_HTML_ELEMENT(ACTION_NEXT_HTML_ELEMENT.id),
        PREVIOUS_HTML_ELEMENT(ACTION_PREVIOUS_HTML_ELEMENT.id),
        EXPAND(ACTION_EXPAND.id),
        COLLAPSE(ACTION_COLLAPSE.id),
        DISMISS(ACTION_DISMISS.id),
        SET_PROGRESS(ACTION_SET_PROGRESS.id),
        MOVE_WINDOW(ACTION_MOVE_WINDOW.id),
        SHOW_TOOLTIP(ACTION_SHOW_TOOLTIP.id),
        HIDE_TOOLTIP(ACTION_HIDE_TOOLTIP.id),
        IME_ENTER(ACTION_IME_ENTER.id),
        DRAG_START(ACTION_DRAG_START.id),
        DRAG_DROP(ACTION_DRAG_DROP.id),
        DRAG_CANCEL(ACTION_DRAG_CANCEL.id),
        PRESS_AND_HOLD(ACTION_PRESS_AND_HOLD.id),
        CUSTOM(-1);

        companion object {
            /**
             * Scans the constants in declaration order and returns the first whose value matches.
             * Any id with no match, such as an app-registered action id, falls back to CUSTOM.
             */
            fun fromValue(value: Int) = values().find { it.value == value } ?: CUSTOM
        }
    }

}
