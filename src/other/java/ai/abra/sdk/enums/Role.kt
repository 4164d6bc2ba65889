/*
 * Assigns an accessibility role, with a numeric value and a display label, to a snapshot
 * AbraElement. `from` runs its checks in a fixed priority order: class ancestry through
 * ClassLoadingCache, then supported accessibility actions and range info, then tab role
 * descriptions matched against a localized string array, then the class names of direct children,
 * and last a role description resolved through `fromLabel`. The first matching branch decides the
 * result, so moving a branch can change the role of many elements.
 */
package ai.abra.sdk.enums

import ai.abra.sdk.R
import ai.abra.sdk.extensions.hasValidRangeInfo
import ai.abra.sdk.extensions.supportsAction
import ai.abra.sdk.helpers.ClassLoadingCache
import ai.abra.sdk.helpers.ResourceLoadingCache
import ai.abra.sdk.snapshot.abra.AbraElement
import ai.abra.sdk.snapshot.abra.types.AccessibilityAction

import android.widget.Button
import android.widget.CheckBox
import android.widget.CheckedTextView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.Switch
import android.widget.ToggleButton

/**
 * `value` is not the entry's ordinal because the numbers have gaps, so conversions must go through
 * `value` and not through position.
 */
enum class Role(val value: Int, val label: String) {
    ROLE_NONE(0, "None"),
    ROLE_BUTTON(1, "Button"),
    ROLE_CHECK_BOX(2, "Checkbox"),
    ROLE_DROP_DOWN_LIST(3, "Dropdown"),
    ROLE_EDIT_TEXT(4, "Edit text"),
    ROLE_IMAGE(6, "Image"),
    ROLE_IMAGE_BUTTON(7, "Image button"),
    ROLE_RADIO_BUTTON(9, "Radio button"),
    ROLE_SEEK_CONTROL(10, "Seek control"),
    ROLE_SWITCH(11, "Switch"),
    ROLE_TOGGLE_BUTTON(13, "Toggle button"),
    ROLE_CHECKED_TEXT_VIEW(14, "Checked text view"),
    ROLE_PROGRESS_BAR(15, "Progressbar"),
    ROLE_ACTION_BAR_TAB(16, "Tab"),
    ROLE_NUMBER_PICKER(22, "Number picker");

    companion object {
        fun fromLabel(label: String): Role? {
            // Matching ignores case, so "checkbox" gives ROLE_CHECK_BOX, while "Check box" gives
            // null because the spacing differs.
            return entries.firstOrNull { it.label.equals(label, true)  }
        }

        fun from(element: AbraElement): Role? {
            // An element without a class name gets no role, even when it has a role description.
            val className = element.className ?: return null
            // Loaded only once the tab checks are reached.
            val tabTranslations by lazy {
                ResourceLoadingCache.getStringArray(R.array.abra_talkback_tab_translations)
            }
            return when {
                // Being clickable is the only thing that separates an image button from a plain
                // image here.
                ClassLoadingCache.checkInstanceOf(className, ImageView::class.java.name) -> {
                    if (element.isClickable) Role.ROLE_IMAGE_BUTTON else Role.ROLE_IMAGE
                }

                // Switch, ToggleButton and RadioButton extend CompoundButton, which extends
                // Button, so the subclasses must be tested first. Any other CompoundButton, such
                // as CheckBox, falls to ROLE_CHECK_BOX.
                ClassLoadingCache.checkInstanceOf(className, Switch::class.java.name) -> Role.ROLE_SWITCH
                ClassLoadingCache.checkInstanceOf(className, ToggleButton::class.java.name) -> Role.ROLE_TOGGLE_BUTTON
                ClassLoadingCache.checkInstanceOf(className, RadioButton::class.java.name) -> Role.ROLE_RADIO_BUTTON
                ClassLoadingCache.checkInstanceOf(className, CompoundButton::class.java.name) -> Role.ROLE_CHECK_BOX
                ClassLoadingCache.checkInstanceOf(className, Button::class.java.name) -> Role.ROLE_BUTTON
                ClassLoadingCache.checkInstanceOf(className, CheckedTextView::class.java.name) -> Role.ROLE_CHECKED_TEXT_VIEW
                ClassLoadingCache.checkInstanceOf(className, EditText::class.java.name) -> {
                    // An enabled EditText that is not editable returns null at once and never
                    // reaches the later checks. A disabled one still gets ROLE_EDIT_TEXT.
                    if (element.isEnabled && !element.isEditable) null else Role.ROLE_EDIT_TEXT
                }
                element.supportsAction(AccessibilityAction.Type.SET_TEXT) -> Role.ROLE_EDIT_TEXT
                // SeekBar extends ProgressBar, so it has to be tested before the ProgressBar
                // branch.
                ClassLoadingCache.checkInstanceOf(className, SeekBar::class.java.name) -> Role.ROLE_SEEK_CONTROL
                element.supportsAction(AccessibilityAction.Type.SET_PROGRESS) -> Role.ROLE_SEEK_CONTROL
                ClassLoadingCache.checkInstanceOf(className, ProgressBar::class.java.name) -> Role.ROLE_PROGRESS_BAR
                element.supportsAction(AccessibilityAction.Type.SET_PROGRESS) -> Role.ROLE_PROGRESS_BAR
                element.hasValidRangeInfo() -> {
                    if (element.supportsAction(AccessibilityAction.Type.SET_PROGRESS)) Role.ROLE_SEEK_CONTROL else Role.ROLE_PROGRESS_BAR
                }
                ClassLoadingCache.checkInstanceOf(className, NumberPicker::class.java.name) -> Role.ROLE_NUMBER_PICKER
                ClassLoadingCache.checkInstanceOf(className, Spinner::class.java.name) -> Role.ROLE_DROP_DOWN_LIST
                // The lazy array is loaded only when evaluation reaches this branch. The
                // comparison ignores case.
                !element.roleDescriptionExtra.isNullOrEmpty() && tabTranslations.any { it.equals(element.roleDescriptionExtra, true) } -> Role.ROLE_ACTION_BAR_TAB
                // Only direct children are examined, not deeper descendants.
                element.children.any { it.roleDescriptionExtra != null && tabTranslations.any { tab -> tab.equals(it.roleDescriptionExtra, true) } } -> Role.ROLE_ACTION_BAR_TAB
                // This is exact class-name equality, not an instanceof check, so a child that
                // subclasses CheckBox does not match.
                element.children.any { it.className == CheckBox::class.java.name } -> Role.ROLE_CHECK_BOX
                element.children.any { it.className == RadioButton::class.java.name } -> Role.ROLE_RADIO_BUTTON
                element.children.any { it.className == Button::class.java.name } -> Role.ROLE_BUTTON
                element.children.any { it.className == Spinner::class.java.name } -> Role.ROLE_DROP_DOWN_LIST
                // An unknown label returns null here and does not fall through to the child check
                // below.
                !element.roleDescription.isNullOrEmpty() -> fromLabel(element.roleDescription.toString())
                // The first child with a non-null role description is used, and this branch is
                // skipped if that description is empty.
                !element.children.firstNotNullOfOrNull { it.roleDescription }.isNullOrEmpty() -> fromLabel(element.children.firstNotNullOfOrNull { it.roleDescription }.toString())
                else -> null
            }
        }
    }
}
