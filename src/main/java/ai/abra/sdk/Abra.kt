/*
 * Wraps an instrumentation test session so that accessibility rules can be built and then audited
 * against the app under test. A suspending factory checks the license once before construction.
 * Every public method then runs a second check through validated before doing its work. In audit,
 * rules are split by kind, and each kind gets snapshots from its own composer. Both composers
 * share the same instrumentation, UiAutomation, device and app identifier.
 */
package ai.abra.sdk

import ai.abra.sdk.helpers.Launcher
import ai.abra.sdk.license.Licensing
import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.Rule
import ai.abra.sdk.rule.Ruleset
import ai.abra.sdk.rule.abra.AbraRule
import ai.abra.sdk.rule.builder.AbraRulesBuilder
import ai.abra.sdk.rule.builder.GoogleRulesBuilder
import ai.abra.sdk.rule.google.GoogleRule
import ai.abra.sdk.snapshot.abra.AbraSnapshotComposer
import ai.abra.sdk.snapshot.base.Snapshot
import ai.abra.sdk.snapshot.base.SnapshotType
import ai.abra.sdk.snapshot.google.GoogleSnapshotComposer

import android.accessibilityservice.AccessibilityServiceInfo
import android.app.Instrumentation
import android.app.UiAutomation

import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.uiautomator.UiDevice

/**
 * The SDK entry point.
 *
 * Instances are created through the suspending factory [Abra.Companion.invoke],
 * which validates the license before construction.
 */
class Abra private constructor(private val config: AbraConfig) {

    internal val instrumentation: Instrumentation = InstrumentationRegistry.getInstrumentation()
    internal val device: UiDevice = UiDevice.getInstance(instrumentation)
    internal val uiAutomation: UiAutomation by lazy {
        // FLAG_DONT_SUPPRESS_ACCESSIBILITY_SERVICES keeps the device's other accessibility
        // services enabled while the test holds this UiAutomation.
        instrumentation.getUiAutomation(UiAutomation.FLAG_DONT_SUPPRESS_ACCESSIBILITY_SERVICES).apply {
            serviceInfo.apply {
                // The new flag is added with or, so the existing flags are kept. The changed info
                // only takes effect once it is passed back through setServiceInfo on the next
                // line.
                flags = flags or AccessibilityServiceInfo.FLAG_RETRIEVE_INTERACTIVE_WINDOWS
            }.apply { setServiceInfo(this) }
        }
    }

    /**
     * Both composers are created in the constructor and take uiAutomation, so the lazy connection
     * above is opened as soon as an Abra instance exists.
     */
    private val abraSnapshotComposer = AbraSnapshotComposer(
        instrumentation, uiAutomation, device, config.identifier)
    private val googleSnapshotComposer = GoogleSnapshotComposer(
        instrumentation, uiAutomation, device, config.identifier)

    companion object {
        const val version = "1.6.1"

        /**
         * Factory method to construct the Abra class.
         *
         * @param config SDK initialisation config
         */
        suspend operator fun invoke(config: AbraConfig): Abra {
            // The private constructor runs only after this suspending validation returns.
            Licensing.validate(config)
            return Abra(config)
        }
    }

    /**
     * Every public call goes through this wrapper, so the license check runs before the block.
     * Because the function is inline, the block's result is returned unchanged.
     */
    private inline fun <T> validated(block: () -> T): T {
        Licensing.validated(config)
        return block()
    }

    /**
     * Creates a list of Abra rules.
     *
     * This simply transforms the [AbraRulesBuilder] into a list of rules that
     * can be customised and used in the [Abra.audit] method.
     */
    fun abraRules(configure: (AbraRulesBuilder).() -> Unit): List<Rule> = validated {
        AbraRulesBuilder().apply(configure).build()
    }

    /**
     * Creates a list of Google accessibility rules.
     *
     * This simply transforms the [GoogleRulesBuilder] into a list of rules that
     * can be customised and used in the [Abra.audit] method.
     */
    fun googleRules(configure: (GoogleRulesBuilder).() -> Unit): List<Rule> = validated {
        GoogleRulesBuilder().apply(configure).build()
    }

    /**
     * Constructs the complete list of rules to be used in the audit method.
     *
     * This is the concatenation of [Abra.abraRules] & [Abra.googleRules].
     */
    fun rules(ruleset: Ruleset): List<Rule> = validated {
        // Abra rules come first in the combined list and Google rules follow, so audit results
        // keep that order.
        listOf(
            abraRules {
                ruleset.abra.forEach { add(it) }
            },
            googleRules {
                ruleset.google.forEach { add(it) }
            }
        ).flatten()
    }

    /**
     * Executes an audit against desired rules.
     */
    fun audit(rules: List<Rule>): List<Result> = validated {
        // Each snapshot type is requested only once, even when several rules need it. For example,
        // two Abra rules that both require the same type add a single entry to the list passed to
        // the composer.
        val abraSnapshots = rules
            .filterIsInstance<AbraRule>()
            .flatMap { it.requiredSnapshots }
            .distinct()
            .let { abraSnapshotComposer.retrieveSnapshots(it) }

        // Google rules gather their snapshots the same way, but from a separate composer.
        val googleSnapshots = rules
            .filterIsInstance<GoogleRule>()
            .flatMap { it.requiredSnapshots }
            .distinct()
            .let { googleSnapshotComposer.retrieveSnapshots(it) }

        // Results are concatenated in the order of the input rules. Both snapshot sets are already
        // retrieved at this point, and any rule that is neither an AbraRule nor a GoogleRule
        // raises IllegalArgumentException.
        rules.flatMap {
            when (it) {
                is AbraRule -> it.test(abraSnapshots)
                is GoogleRule -> it.test(googleSnapshots)
                else -> throw IllegalArgumentException("Unknown rule type: ${it::class.simpleName}")
            }
        }
    }

    /**
     * Constructs the ruleset and executes an audit on said rules.
     */
    fun audit(ruleset: Ruleset): List<Result> = validated {
        // Both rules and the audit overload also pass through validated, so one call here runs the
        // license check several times.
        audit(rules(ruleset))
    }

    /**
     * Extracts a data point from the application under test.
     */
    fun snapshot(type: SnapshotType): Snapshot = validated {
        // Only the Abra composer serves single snapshots.
        abraSnapshotComposer.retrieveSnapshot(type)
    }

    /**
     * Retrieves the installed applications on the device.
     */
    fun applications(): Map<String, Boolean> = validated {
        Launcher.applications(uiAutomation)
    }
}
