package ai.abra.sdk.rule

import ai.abra.sdk.rule.ResultType.ERROR
import ai.abra.sdk.rule.ResultType.INAPPLICABLE
import ai.abra.sdk.rule.ResultType.SUCCESS
import ai.abra.sdk.rule.ResultType.UNSUPPORTED
import ai.abra.sdk.rule.ResultType.WARNING
import ai.abra.sdk.rule.RuleConfigKey.IMAGE_FILE_EXTENSIONS
import ai.abra.sdk.rule.RuleConfigKey.IMAGE_LABEL_MEANINGFUL_LENGTH
import ai.abra.sdk.rule.RuleConfigKey.MIN_MEANINGFUL_LENGTH
import ai.abra.sdk.rule.RuleConfigKey.REDUNDANT_WORDS
import ai.abra.sdk.snapshot.base.SemanticElement
import ai.abra.sdk.snapshot.base.Snapshot
import ai.abra.sdk.snapshot.base.SnapshotType

import android.content.Context

import androidx.test.platform.app.InstrumentationRegistry

/**
 * A Rule is a logical component that tests a snapshot of the application and reports results for a given
 * pass.
 */
abstract class Rule {
    /**
     * Applied once per rule; generate results for a given snapshot of the application.
     *
     * @param snapshots Snapshots that apply to each rule.
     * @return A list of [Result]
     */
    internal abstract fun test(snapshots: Map<SnapshotType, Snapshot>): List<Result>


    /**
     * Required snapshot types for that rule.
     */
    internal abstract val requiredSnapshots: List<SnapshotType>

    /** The instrumentation context, lazily loaded. */
    internal val context: Context by lazy { InstrumentationRegistry.getInstrumentation().context }

    /**
     * Provides a default configuration by vending mapping of keys to values.
     */
    internal open val defaultConfiguration: Map<RuleConfigKey, RuleConfigValue> = mapOf(
        MIN_MEANINGFUL_LENGTH to RuleConfigValue.IntValue(2),
        IMAGE_FILE_EXTENSIONS to RuleConfigValue.StringListValue(
            listOf("_", "-", "png", "jpg", "jpeg", "pdf", "avci", "heic", "heif", "svg")
        ),
        IMAGE_LABEL_MEANINGFUL_LENGTH to RuleConfigValue.IntValue(3),
        REDUNDANT_WORDS to RuleConfigValue.StringListValue(
            listOf("image", "picture", "graphic", "icon", "photo")
        )
    )

    /**  The configuration for a given rule. */
    internal abstract val configuration: Map<RuleConfigKey, RuleConfigValue>

    /** The vendor that is publishing the rule. */
    abstract val vendor: Vendor

    /** The enumeration identifying the rule. */
    abstract val rule: Rules

    /** Retrieves a value from the snapshot map, with an IllegalStateException if the identifier is missing. */
    internal fun Map<SnapshotType, Snapshot>.getValue(identifier: SnapshotType): Snapshot = checkNotNull(get(identifier)) {
        "Required snapshot not found for identifier: $identifier"
    }

    /** An inapplicable result for a given pass, wrapped in a list. */
    internal fun inapplicable(message: String, snapshot: Snapshot): List<Result> =
        listOf(result(INAPPLICABLE, message, snapshot))

    /** A successful result for a given pass. */
    internal fun success(
        message: String,
        snapshot: Snapshot,
        element: SemanticElement<*, *>? = null
    ) = result(SUCCESS, message, snapshot, element)

    /** An error result for a given pass. */
    internal fun error(
        message: String,
        snapshot: Snapshot,
        element: SemanticElement<*, *>? = null
    ) = result(ERROR, message, snapshot, element)

    /** An warning result for a given pass. */
    internal fun warning(
        message: String,
        snapshot: Snapshot,
        element: SemanticElement<*, *>? = null
    ) = result(WARNING, message, snapshot, element)

    /** An unsupported result for a given pass. */
    internal fun unsupported(
        message: String,
        snapshot: Snapshot,
        element: SemanticElement<*, *>? = null
    ) = result(UNSUPPORTED, message, snapshot, element)

    /** Create a result given the rule, text, and element. */
    internal fun result(
        type: ResultType,
        message: String,
        snapshot: Snapshot,
        element: SemanticElement<*, *>? = null
    ) = result(type, message, listOf(snapshot), element?.let { listOf(it) } ?: emptyList())

    /** Creates a result. */
    private fun result(type: ResultType, message: String, snapshots: List<Snapshot>, elements: List<SemanticElement<*, *>>) =
        Result(Metadata(rule, type, message), snapshots, elements)
}
