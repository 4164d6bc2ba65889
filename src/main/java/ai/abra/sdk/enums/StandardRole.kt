/*
 * Lists the standard Android accessibility roles, each with a readable label, and finds a role
 * from a label string. A label that matches no entry is treated as non-standard, and the lookup
 * returns null for it.
 */
package ai.abra.sdk.enums

/**
 * An enum class representing standard Android accessibility roles.
 *
 * Each role has a human-readable [label] that corresponds to its name.
 * If a role is not identified within the standard definitions, it is considered
 * non-standard and not included in the list of [StandardRole] entries.
 *
 * Roles defined in this class correspond to various UI components and their
 * purpose, including interactive elements, navigation, and content representation.
 *
 * @property label A human-readable representation of the role.
 */
enum class StandardRole(val label: String) {
    /**
     * Labels are distinct and are matched without regard to case, so each label maps to exactly
     * one entry.
     */
    ROLE_BUTTON("Button"),
    ROLE_CHECK_BOX("Checkbox"),
    ROLE_CHECKED_TEXT_VIEW("Checked text view"),
    ROLE_DROP_DOWN_LIST("Dropdown"),
    ROLE_EDIT_TEXT("Edit text"),
    ROLE_GRID("Grid"),
    ROLE_HEADING("Heading"),
    ROLE_HORIZONTAL_SCROLL_VIEW("Horizontal scroll view"),
    ROLE_IMAGE("Image"),
    ROLE_IMAGE_BUTTON("Image button"),
    ROLE_LIST("List"),
    ROLE_NUMBER_PICKER("Number picker"),
    ROLE_PAGER("Pager"),
    ROLE_PROGRESS_BAR("Progress bar"),
    ROLE_RADIO_BUTTON("Radio button"),
    ROLE_SCROLL_VIEW("Scroll view"),
    ROLE_SEEK_CONTROL("Seek control"),
    ROLE_STAGGERED_GRID("Staggered grid"),
    ROLE_SWITCH("Switch"),
    /**
     * The label "Tab" is what fromLabel matches, not the constant's name.
     */
    ROLE_ACTION_BAR_TAB("Tab"),
    ROLE_TEXT("Text"),
    ROLE_TEXT_ENTRY_KEY("Text entry key"),
    ROLE_TOGGLE_BUTTON("Toggle button"),
    ROLE_VIEW_GROUP("View group"),
    ROLE_WEB_VIEW("Web view");

    companion object {
        /**
         * Returns the [StandardRole] entry matching a human-readable label,
         * or null if the label is non-standard.
         */
        fun fromLabel(label: String): StandardRole? {
            // The lookup scans the entries in order and returns the first whose label equals the
            // input, ignoring case. For example, "checkbox" gives ROLE_CHECK_BOX, but "Check box"
            // gives null because the space makes it a different string.
            return StandardRole.entries.find { it.label.equals(label, ignoreCase = true) }
        }
    }
}
