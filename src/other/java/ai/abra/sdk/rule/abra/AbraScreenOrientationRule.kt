/*
 * Checks that a screen supports both orientations by comparing a landscape and a portrait snapshot
 * from the holder. The landscape snapshot is fetched and checked first. If it has no elements, the
 * portrait snapshot is never requested. After that, four checks run in a fixed order: each
 * snapshot's orientation, then snapshot bounds, then the bounds of each snapshot's first element.
 * The first failing check returns a single ERROR result, and a SUCCESS result is returned only
 * when all four pass.
 */
package ai.abra.sdk.rule.abra

import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.ResultType

/**
 * The rule reads both snapshots through snapshotHolder each time test runs, so the holder decides
 * what is captured.
 */
public class AbraScreenOrientationRule(
    internal val snapshotHolder: AbraOrientationSnapshotHolder
) : AbraRule() {

    public override val rule: AbraRules = AbraRules.SCREEN_ORIENTATION

    @Override
    override fun test(): List<Result> {

        val landscapeSnapshot = snapshotHolder.getForLandscapeRotation()
        // Only the first element of each snapshot is compared; an empty element list yields
        // UNSUPPORTED rather than ERROR.
        val landscapeSnapshotElement = landscapeSnapshot.elements.firstOrNull() ?: return listOf(
            result(
                type = ResultType.UNSUPPORTED,
                description = "Landscape orientation snapshot does not have any elements.",
                snapshot = landscapeSnapshot,
                element = null
            )
        )

        val portraitSnapshot = snapshotHolder.getForPortraitRotation()
        val portraitSnapshotElement = portraitSnapshot.elements.firstOrNull() ?: return listOf(
            result(
                type = ResultType.UNSUPPORTED,
                description = "Portrait orientation snapshot does not have any elements.",
                snapshot = portraitSnapshot,
                element = null
            )
        )

        // Both lists keep landscape before portrait, and every later result carries both snapshots
        // and both elements.
        val snapshots = listOf(landscapeSnapshot, portraitSnapshot)
        val snapshotElements = listOf(landscapeSnapshotElement, portraitSnapshotElement)

        if (!landscapeSnapshot.orientation.isLandscape()) {
            return listOf(
                result(
                    type = ResultType.ERROR,
                    description = "Landscape orientation is not supported.",
                    snapshots = snapshots,
                    elements = snapshotElements
                )
            )
        }

        if (!portraitSnapshot.orientation.isPortrait()) {
            return listOf(
                result(
                    type = ResultType.ERROR,
                    description = "Portrait orientation is not supported.",
                    snapshots = snapshots,
                    elements = snapshotElements
                )
            )
        }

        // Identical snapshot bounds mean that rotating did not change the window size.
        if (landscapeSnapshot.bounds == portraitSnapshot.bounds) {
            return listOf(
                result(
                    type = ResultType.ERROR,
                    description = "Window size has not changed between landscape and " +
                        "portrait orientation.",
                    snapshots = snapshots,
                    elements = snapshotElements
                )
            )
        }

        // This is reached only when the window changed, so equal element bounds mean the element's
        // layout did not adapt to rotation.
        if (landscapeSnapshotElement.bounds == portraitSnapshotElement.bounds) {
            return listOf(
                result(
                    type = ResultType.ERROR,
                    description = "Element bounds have not changed " +
                        "between landscape and portrait orientation.",
                    snapshots = snapshots,
                    elements = snapshotElements
                )
            )
        }

        return listOf(
            result(
                type = ResultType.SUCCESS,
                description = "Portrait and landscape mode are both supported.",
                snapshots = snapshots,
                elements = snapshotElements
            )
        )
    }
}
