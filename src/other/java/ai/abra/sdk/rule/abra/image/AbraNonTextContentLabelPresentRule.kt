/*
 * Grades each image element that AbraImageRule gathered from the portrait-up snapshot on whether
 * it carries a label. Those elements are ImageView, ImageButton or SvgView nodes that are
 * focusable or support accessibility focus. It gives one result per element, in traversal order.
 */
package ai.abra.sdk.rule.abra.image

import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.ResultType
import ai.abra.sdk.rule.abra.AbraRules
import ai.abra.sdk.rule.abra.orientation.AbraOrientationSnapshotHolder
import ai.abra.sdk.snapshot.abra.AbraElement
import ai.abra.sdk.snapshot.base.Snapshot

/**
 * Checks that every image element defines a label.
 */
internal class AbraNonTextContentLabelPresentRule(
    snapshotHolder: AbraOrientationSnapshotHolder
) : AbraImageRule(snapshotHolder) {

    override val rule: AbraRules = AbraRules.NON_TEXT_CONTENT_LABEL_PRESENT

    override fun test(snapshot: Snapshot, imageElements: List<AbraElement>): List<Result> {
        // An empty list yields a single WARNING with no element attached, not an empty result
        // list, so a screen without such images is reported rather than silently passing.
        if (imageElements.isEmpty()) {
            return listOf(
                result(
                    ResultType.WARNING, "No image elements requiring a label detected on the screen.",
                    snapshot, null
                )
            )
        }

        return imageElements.map {
            // Null and "" both count as missing, but a name made only of spaces, such as " ",
            // counts as a label and passes.
            if (it.name.isNullOrEmpty()) {
                result(
                    ResultType.ERROR, "The image element does not define a label.",
                    snapshot, it
                )
            } else {
                result(
                    ResultType.SUCCESS,
                    "The image element defines a label: \"${it.name}\".",
                    snapshot, it
                )
            }
        }
    }
}
