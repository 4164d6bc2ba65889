/*
 * Checks that text grows when the text size setting is enlarged, by comparing a normal and an
 * enhanced snapshot of the same screen. Only elements that report character locations are
 * compared. Enhanced elements are paired with normal ones, and each pair's mean width and height
 * ratio is judged against an expected factor of two. When nothing can be compared, unsupported
 * results are returned instead of pass or fail.
 */
package ai.abra.sdk.rule.abra.text

import ai.abra.sdk.extensions.matches
import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.abra.AbraRule
import ai.abra.sdk.rule.abra.AbraRules
import ai.abra.sdk.snapshot.abra.AbraElement
import ai.abra.sdk.snapshot.base.SemanticElement
import ai.abra.sdk.snapshot.base.Snapshot
import ai.abra.sdk.snapshot.base.SnapshotType
import kotlin.math.abs

internal class AbraTextScalingRule : AbraRule() {

    override val rule: AbraRules = AbraRules.TEXT_SCALING

    /**
     * test reads both of these snapshot types, so the caller must supply both in the map.
     */
    override fun getRequiredSnapshots(): List<SnapshotType> {
        return listOf(SnapshotType.TEXT_SCALING_NORMAL_SNAPSHOT, SnapshotType.TEXT_SCALING_ENHANCED_SNAPSHOT)
    }

    /**
     * Stays empty because test reads all elements straight from the snapshots.
     */
    override fun getElements(snapshot: Snapshot): List<AbraElement> {
        return emptyList()
    }

    @Suppress("MagicNumber")
    override fun test(snapshots: Map<SnapshotType, Snapshot>): List<Result> {
        val normalSnapshot: Snapshot = this.getValue(snapshots, SnapshotType.TEXT_SCALING_NORMAL_SNAPSHOT)
        val largeSnapshot: Snapshot = this.getValue(snapshots, SnapshotType.TEXT_SCALING_ENHANCED_SNAPSHOT)

        val largeTextElements: List<SemanticElement> = largeSnapshot.allElements.filter {
            it.textCharacterLocations.isNotEmpty()
        }
        val normalTextElements: List<SemanticElement> = normalSnapshot.allElements.filter {
            it.textCharacterLocations.isNotEmpty()
        }

        val isNoCharacterLocationDetected: Boolean = largeTextElements.isEmpty()
        // Mapping keeps the list size, so this is true whenever any element in the enhanced
        // snapshot is visible, whatever its text.
        val isTextOnScreenPresented: Boolean = largeSnapshot.allElements.filter { it.isVisibleToUser }.map { it.text }.isNotEmpty()

        // Enlarged text without any character locations produces one unsupported result per
        // visible element.
        if (isNoCharacterLocationDetected && isTextOnScreenPresented) {
            return largeSnapshot.allElements.filter { it.isVisibleToUser }.map {
                unsupported("The following text is not scaled properly '${it.text}'.", largeSnapshot, it)
            }
        }

        // Each pair holds the enhanced element first and the normal element second, which the size
        // ratios below rely on.
        val matchedElements: List<Pair<SemanticElement, SemanticElement>> = largeTextElements.matches(normalTextElements)

        if (matchedElements.isEmpty()) {
            // The single unsupported result is tied to the first element, or to none when the
            // element list is empty.
            return listOf(unsupported("Unable to extract text character locations.", largeSnapshot, largeSnapshot.elements.firstOrNull()))
        }

        val textScaleFactor = 2F
        return matchedElements.map {
            val largeSize = it.first.textCharacterSize
            val normalSize = it.second.textCharacterSize

            val widthScale: Double = largeSize.width / normalSize.width.toDouble()
            val heightScale: Double = largeSize.height / normalSize.height.toDouble()

            // Example: large 30x40 over normal 15x18 gives ratios 2.0 and 2.22, so the scale is
            // 2.11 and the difference is 0.11, which passes.
            val scale: Double = (widthScale + heightScale) / 2

            val difference: Double = abs(scale - textScaleFactor)

            // A scale below 1.6 or above 2.4 is an error; for example, 1.5 gives a difference of
            // 0.5.
            if (difference > 0.4f) {
                val message = "Text does not scale sufficiently. The textScaleFactor is: $textScaleFactor. The element scale is: $scale. The difference is: $difference. The element text is: ${it.first.text}."
                return@map error(message, normalSnapshot, it.second)
            } else {
                return@map success("The element with text '${it.second.text}' has scaled successfully.", normalSnapshot, it.second)
            }
        }
    }
}
