/*
 * Reduces an accessibility node's movement-granularity flags to a single granularity.
 */
package ai.abra.sdk.snapshot.abra.enums

import ai.abra.sdk.extensions.checkBit
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

enum class MovementGranularity {
    CHARACTER,
    WORD,
    LINE,
    PARAGRAPH,
    PAGE;

    companion object {
        /**
         * Branches are tried top to bottom and the first whose checkBit test passes wins, so when
         * several flags pass, the earliest listed wins (CHARACTER before WORD, WORD before LINE,
         * and so on); no match gives null.
         */
        fun from(unit: Int): MovementGranularity? = when {
            unit.checkBit(AccessibilityNodeInfoCompat.MOVEMENT_GRANULARITY_CHARACTER) -> CHARACTER

            unit.checkBit(AccessibilityNodeInfoCompat.MOVEMENT_GRANULARITY_WORD) -> WORD

            unit.checkBit(AccessibilityNodeInfoCompat.MOVEMENT_GRANULARITY_LINE) -> LINE

            unit.checkBit(AccessibilityNodeInfoCompat.MOVEMENT_GRANULARITY_PARAGRAPH) -> PARAGRAPH

            unit.checkBit(AccessibilityNodeInfoCompat.MOVEMENT_GRANULARITY_PAGE) -> PAGE

            else -> null
        }
    }
}
