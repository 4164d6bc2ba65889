/*
 * Sorts roles into those reported as having a state and those having a value. ROLE_DROP_DOWN_LIST
 * belongs to both groups.
 */
package ai.abra.sdk.extensions

import ai.abra.sdk.enums.Role

internal fun Role.hasState(): Boolean {
    // Builds a new set on every call. Any role not listed returns false.
    return this in setOf(
        Role.ROLE_DROP_DOWN_LIST,
        Role.ROLE_ACTION_BAR_TAB,
        Role.ROLE_RADIO_BUTTON,
        Role.ROLE_CHECK_BOX,
        Role.ROLE_SWITCH
    )
}

internal fun Role.hasValue(): Boolean {
    return this in setOf(
        Role.ROLE_DROP_DOWN_LIST,
        Role.ROLE_PROGRESS_BAR,
        Role.ROLE_SEEK_CONTROL
    )
}
