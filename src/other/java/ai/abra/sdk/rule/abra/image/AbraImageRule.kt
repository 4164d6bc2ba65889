package ai.abra.sdk.rule.abra.image

import ai.abra.sdk.extensions.supportsAction
import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.abra.AbraRule
import ai.abra.sdk.rule.abra.orientation.AbraOrientationSnapshotHolder
import ai.abra.sdk.snapshot.abra.AbraElement
import ai.abra.sdk.snapshot.abra.enums.Orientation
import ai.abra.sdk.snapshot.abra.types.AccessibilityAction
import ai.abra.sdk.snapshot.base.Snapshot

import android.widget.ImageButton
import android.widget.ImageView

/**
 * Base Rule that traverses content tree looking for just image elements.
 *
 * @property snapshotHolder - Snapshot Holder for portrait up orientation.
 */
internal abstract class AbraImageRule(
    private val snapshotHolder: AbraOrientationSnapshotHolder
) : AbraRule() {

    /**
     * Compared with the element's full class name by exact match, so subclasses of these widgets
     * are not treated as images unless listed here.
     */
    protected val imageViewNames: Set<String> = setOf(
        ImageView::class.java.name,
        ImageButton::class.java.name,
        "com.horcrux.svg.SvgView"
    )

    abstract fun test(snapshot: Snapshot, imageElements: List<AbraElement>): List<Result>

    /**
     * Starting point to work on image-related rules. Expects child-implementation to have
     * it's own `test` method to work on image elements only.
     * @return A non-null list of `Result` objects returned by the
     *         subclass implementation.
     */
    override fun test(): List<Result> {
        // Only the portrait-up snapshot is examined; other orientations never reach the subclass
        // checks.
        val snapshot = snapshotHolder.getForOrientation.invoke(Orientation.PORTRAIT_UP)
        return test(snapshot, snapshot.getImageElements())
    }

    private fun AbraElement.getImageElements(): List<AbraElement> {
        val elements = mutableListOf<AbraElement>()

        // An image counts only if it can take focus in one of three ways. Images that are neither
        // focusable nor accept accessibility focus are skipped as decorative.
        val isImageElement = !className.isNullOrEmpty()
                && imageViewNames.contains(className)
                && (isScreenReaderFocusable || isFocusable
                        || supportsAction(
                    AccessibilityAction.Type.ACCESSIBILITY_FOCUS
                ))

        if (isImageElement) elements.add(this)

        // Traversal continues below a matched image, so nested images are collected too, parent
        // before descendants.
        children.forEach {
            val foundElements = it.getImageElements()
            if (foundElements.isNotEmpty()) {
                elements.addAll(foundElements)
            }
        }

        return elements
    }

    /**
     * Snapshot elements that are not AbraElement are dropped.
     */
    private fun Snapshot.getImageElements(): List<AbraElement> {
        return elements.filterIsInstance<AbraElement>()
            .flatMap { it.getImageElements() }
    }
}
