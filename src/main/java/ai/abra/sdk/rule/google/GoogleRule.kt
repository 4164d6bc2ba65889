/*
 * Runs one accessibility framework check on the Google snapshot and converts its findings into
 * Results. Subclasses supply the check and a resultId-to-ResultType mapping; test runs the check,
 * keeps the mapped findings and orders them, or returns one success when none remain.
 */
package ai.abra.sdk.rule.google

import ai.abra.sdk.R
import ai.abra.sdk.extensions.depth
import ai.abra.sdk.extensions.index
import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.ResultType
import ai.abra.sdk.rule.Rule
import ai.abra.sdk.rule.RuleConfigKey
import ai.abra.sdk.rule.RuleConfigValue
import ai.abra.sdk.rule.Vendor
import ai.abra.sdk.snapshot.base.Snapshot
import ai.abra.sdk.snapshot.base.SnapshotType
import ai.abra.sdk.snapshot.google.GoogleElement

import com.google.android.apps.common.testing.accessibility.framework.AccessibilityHierarchyCheck
import com.google.android.apps.common.testing.accessibility.framework.AccessibilityHierarchyCheckResult
import com.google.android.apps.common.testing.accessibility.framework.Parameters
import com.google.android.apps.common.testing.accessibility.framework.utils.contrast.BitmapImage

import java.util.Locale

abstract class GoogleRule(
    private val parameters: Parameters? = null
) : Rule() {
    override val vendor = Vendor.GOOGLE
    override val configuration: Map<RuleConfigKey, RuleConfigValue>
        get() = defaultConfiguration
    override val requiredSnapshots: List<SnapshotType>
        get() = listOf(SnapshotType.GOOGLE_SNAPSHOT)

    abstract val check: AccessibilityHierarchyCheck
    abstract fun mapResultType(result: AccessibilityHierarchyCheckResult): ResultType?

    override fun test(snapshots: Map<SnapshotType, Snapshot>): List<Result> {
        // getValue throws if the Google snapshot is missing, and a missing hierarchy throws too;
        // neither is turned into an unsupported result.
        val snapshot = snapshots.getValue(SnapshotType.GOOGLE_SNAPSHOT)
        val hierarchy = snapshot.hierarchy ?: error("Google hierarchy not found in snapshot")

        val checks = try {
            // Skipped when there are no parameters; the same Parameters object is reused on every
            // call to test, so a snapshot without screenshot or bitmap clears the last capture.
            snapshot.screenshot?.bitmap.let { bitmap ->
                parameters?.putScreenCapture(bitmap?.let { BitmapImage(it) })
            }
            check.runCheckOnHierarchy(hierarchy, null, parameters)
        } catch (e: Exception) {
            // Any exception from attaching the capture or running the check ends the rule early
            // with one result from unsupported, using the exception message or, if that is null,
            // its toString.
            return listOf(unsupported(e.message ?: e.toString(), snapshot))
        }

        // Results mapped to null are dropped; an element is attached only when both depth and
        // index can be computed, otherwise the result carries no element.
        val results = checks.mapNotNull { check ->
            mapResultType(check)?.let { type ->
                result(
                    type = type,
                    message = check.getMessage(Locale.ENGLISH).toString(),
                    snapshot = snapshot,
                    element = check.element?.depth?.let { depth ->
                        check.element?.index?.let { index ->
                            GoogleElement(check.element!!, depth, index, null, null)
                        }
                    }
                )
            }
        }

        // Unsupported results are reported once per message, after the issues
        return if (results.isEmpty()) {
            // Reached both when the check returns nothing and when every result mapped to null.
            listOf(success(context.getString(R.string.no_issues), snapshot))
        } else {
            results.filter { it.metadata.type != ResultType.UNSUPPORTED } +
                    results.filter { it.metadata.type == ResultType.UNSUPPORTED }.distinctBy { it.metadata.message }
        }
    }
}
