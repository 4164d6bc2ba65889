/*
 * Classifies a layout-params width or height by kind, dropping an exact size's pixel count.
 */
package ai.abra.sdk.snapshot.abra.enums

import android.view.ViewGroup

enum class LayoutSize {
    MATCH_PARENT,
    WRAP_CONTENT,
    EXACT;

    companion object {
        /**
         * Zero counts as EXACT, while null or any other negative value gives null.
         */
        fun from(unit: Int?): LayoutSize? = when (unit) {
            ViewGroup.LayoutParams.MATCH_PARENT -> MATCH_PARENT
            ViewGroup.LayoutParams.WRAP_CONTENT -> WRAP_CONTENT
            else -> if (unit != null && unit >= 0) EXACT else null
        }
    }
}
