/*
 * Holds two deferred snapshot suppliers for portrait and landscape rotation and advertises one id
 * for each, portrait first, matching the constructor order. Nothing is captured until a caller
 * invokes a supplier.
 */
package ai.abra.sdk.rule.abra

import ai.abra.sdk.snapshot.base.RuleSnapshotHolder
import ai.abra.sdk.snapshot.base.Snapshot

data class AbraOrientationSnapshotHolder(
        val getForPortraitRotation: () -> Snapshot,
        val getForLandscapeRotation: () -> Snapshot
) : RuleSnapshotHolder {
    override val ids: List<String> = listOf(PORTRAIT_ID, LANDSCAPE_ID)

    companion object Companion {
        const val PORTRAIT_ID = "portrait-screen-orientation-snapshot"
        const val LANDSCAPE_ID = "landscape-screen-orientation-snapshot"
    }
}
