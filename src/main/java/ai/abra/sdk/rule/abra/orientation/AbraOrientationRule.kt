/*
 * Judges whether a screen works in one fixed orientation. It picks the snapshot matching that
 * orientation and takes the root element of its focused or active window. From these it reports an
 * inapplicable, error or success result. Subclasses supply the orientation and the rule id. Every
 * message is formatted with the orientation's title.
 */
package ai.abra.sdk.rule.abra.orientation

import ai.abra.sdk.R
import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.abra.AbraRule
import ai.abra.sdk.snapshot.abra.AbraElement
import ai.abra.sdk.snapshot.abra.enums.Orientation
import ai.abra.sdk.snapshot.base.Snapshot
import ai.abra.sdk.snapshot.base.SnapshotType

abstract class AbraOrientationRule(
    private val orientation: Orientation
) : AbraRule() {

    override fun getElements(snapshot: Snapshot): List<AbraElement> {
        // The first window in list order that is focused or active wins. Flags are compared with
        // true, so a null flag counts as not set. If no window matches, first throws
        // NoSuchElementException.
        val activeWindow = snapshot.windows
            .first { (it.isFocused == true) || (it.isActive == true) }
        val rootElement = activeWindow.rootElement
        // A root that is not an AbraElement yields an empty list, which test turns into an
        // inapplicable result.
        return if (rootElement is AbraElement) listOf(rootElement) else emptyList()
    }

    override fun test(snapshots: Map<SnapshotType, Snapshot>): List<Result> {
        // Any landscape orientation reads the landscape snapshot; every other orientation reads
        // the portrait one.
        val snapshotType = if (orientation.isLandscape) {
            SnapshotType.ORIENTATION_LANDSCAPE_SNAPSHOT
        } else {
            SnapshotType.ORIENTATION_PORTRAIT_SNAPSHOT
        }
        // getValue throws if the map lacks this snapshot type, so callers must supply it.
        val snapshot: Snapshot = snapshots.getValue(snapshotType)
        val element = getElements(snapshot).firstOrNull()

        if (element == null) {
            // inapplicable already returns a list, unlike error and success, which are wrapped in
            // listOf below.
            return inapplicable(
                message = context.getString(
                    R.string.abra_orientation_rule_inapplicable,
                    orientation.title
                ),
                snapshot = snapshot
            )
        } else if ((snapshot.orientation != orientation)
            || (snapshot.orientation.isPortrait && snapshot.height < snapshot.width)
            || (snapshot.orientation.isLandscape && snapshot.width < snapshot.height)
        ) {
            // Fails when the recorded orientation differs or the dimensions contradict it. For
            // example, a portrait snapshot 1080 wide and 720 high fails because 720 < 1080. Equal
            // width and height pass either check.
            return listOf(
                error(
                    message = context.getString(
                        R.string.abra_orientation_rule_not_supported,
                        orientation.title
                    ),
                    snapshot = snapshot,
                    element = element
                )
            )
        } else {
            return listOf(
                success(
                    message = context.getString(
                        R.string.abra_orientation_rule_supported,
                        orientation.title
                    ),
                    snapshot = snapshot,
                    element = element
                )
            )
        }
    }
}
