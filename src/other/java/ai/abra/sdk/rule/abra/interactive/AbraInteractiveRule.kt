/*
 * Finds the elements that count as touch targets in a snapshot. getInteractiveElements sends each
 * top-level AbraElement through the recursive getTargets. getTargets keeps an element that is
 * visible and either enabled and clickable or long-clickable, or focusable and checked, selected
 * or editable. It then descends into the element's children. A child of a list or grid container
 * is added as a fallback only when its own subtree contributes nothing.
 */
package ai.abra.sdk.rule.abra.interactive

import ai.abra.sdk.rule.abra.AbraRule
import ai.abra.sdk.snapshot.abra.AbraElement
import ai.abra.sdk.snapshot.base.SemanticElement
import ai.abra.sdk.snapshot.base.Snapshot

import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.Switch
import android.widget.ToggleButton

abstract class AbraInteractiveRule : AbraRule() {
    private val controlNames: Set<String> = setOf(
        Button::class.java.name,
        CheckBox::class.java.name,
        CompoundButton::class.java.name,
        EditText::class.java.name,
        ImageButton::class.java.name,
        ImageView::class.java.name,
        NumberPicker::class.java.name,
        ProgressBar::class.java.name,
        RadioButton::class.java.name,
        Spinner::class.java.name,
        Switch::class.java.name,
        ToggleButton::class.java.name
    )
    /**
     * These are class names whose direct children may count as targets. They are matched against
     * element.className by exact string, so subclasses of GridView or ListView do not match.
     */
    private val containerNames: Set<String> = setOf(
        GridView::class.java.name,
        ListView::class.java.name
    )

    private fun getTargets(element: AbraElement): List<AbraElement> {
        val targets = mutableListOf<AbraElement>()
        // isInteracted ignores isEnabled, so a disabled element still qualifies if it is
        // focusable, visible and, for example, checked.
        val isInteractive = element.isEnabled && element.isVisibleToUser && (element.isClickable || element.isLongClickable)
        val isInteracted = element.isFocusable && element.isVisibleToUser && (element.isChecked || element.isSelected || element.isEditable)

        if (isInteractive || isInteracted) {
            targets.add(element)
        }

        element.children.filterIsInstance<AbraElement>().forEach { child ->
            val childTargets = getTargets(child)
            // When a child's subtree has targets, those targets replace the child itself. Only an
            // empty subtree lets the container rule add the child, so a list row holding a
            // clickable button yields the button, not the row.
            if (childTargets.isEmpty()) {
                // Items of a focusable list or grid count as targets even without own interactivity
                if (containerNames.contains(element.className) && element.isEnabled && element.isFocusable && child.isEnabled && child.isVisibleToUser && child.isImportantForAccessibility) {
                    targets.add(child)
                }
            } else {
                targets.addAll(childTargets)
            }
        }

        return targets
    }

    protected fun getInteractiveElements(snapshot: Snapshot): List<SemanticElement> {
        return snapshot.elements
            .filterIsInstance<AbraElement>()
            .flatMap { getTargets(it) }
    }
}
