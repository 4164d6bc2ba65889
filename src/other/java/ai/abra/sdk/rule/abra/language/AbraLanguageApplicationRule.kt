/*
 * Checks a portrait snapshot of an application and returns exactly one result about the languages
 * it declares as supported. test gets the focused or active window's root element through
 * getElements. It then runs a chain of early exits: no root element, a device below Android 13, no
 * captured locale data, and a null or empty locale list. Each of these returns a single
 * unsupported or error result. Only when all checks pass are the language tags formatted into a
 * success message. The application name comes from the window title, or from the package name when
 * there is none.
 */
package ai.abra.sdk.rule.abra.language

import ai.abra.sdk.R
import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.abra.AbraRule
import ai.abra.sdk.rule.abra.AbraRules
import ai.abra.sdk.snapshot.abra.AbraElement
import ai.abra.sdk.snapshot.base.Snapshot
import ai.abra.sdk.snapshot.base.SnapshotType

import android.os.Build

import java.util.Locale

/**
 * Reports the languages the application declares as supported in its locale configuration.
 */
class AbraLanguageApplicationRule : AbraRule() {
    private val rule = AbraRules.LANGUAGE_APPLICATION

    override fun getRule(): AbraRules = rule

    /**
     * Only the portrait snapshot is needed, and test reads it with getValue, which throws if the
     * map passed in lacks this key.
     */
    override val requiredSnapshots: List<SnapshotType>
        get() = listOf(
            SnapshotType.ORIENTATION_PORTRAIT_SNAPSHOT
        )

    override fun getElements(snapshot: Snapshot): List<AbraElement> {
        // first throws NoSuchElementException when no window is focused or active, so such a
        // snapshot fails here instead of producing a result.
        val window = snapshot.windows
            .first { window -> window.isFocused == true || window.isActive == true }

        // A root that is not an AbraElement gives an empty list, which test turns into an
        // unsupported result with no element.
        return listOfNotNull(window.rootElement as? AbraElement)
    }

    override fun test(snapshots: Map<SnapshotType, Snapshot>): List<Result> {
        val snapshot = snapshots.getValue(SnapshotType.ORIENTATION_PORTRAIT_SNAPSHOT)
        val application = getElements(snapshot).firstOrNull()
        if (application == null) {
            return listOf(
                unsupported(
                    message = context.getString(
                        R.string.abra_language_application_rule_unsupported_element,
                        snapshot.packageName
                    ),
                    snapshot = snapshot,
                    element = null
                )
            )
        }

        // A null window or title falls back to the package name, so every later message has a name
        // to show.
        val applicationName = application.window?.title?.toString() ?: snapshot.packageName

        // This compares the SDK level of the device running the code, so below API 33 the outcome
        // is always unsupported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return listOf(
                unsupported(
                    message = context.getString(
                        R.string.abra_language_application_rule_unsupported_version,
                        applicationName
                    ),
                    snapshot = snapshot,
                    element = application
                )
            )
        }

        val locales = snapshot.locales
        if (locales == null) {
            return listOf(
                unsupported(
                    message = context.getString(
                        R.string.abra_language_application_rule_unsupported_capture,
                        applicationName
                    ),
                    snapshot = snapshot,
                    element = application
                )
            )
        }

        val supportedLocales = locales.supportedLocales
        // Unlike missing locale data, which is unsupported, a present but null or empty list is
        // reported as an error.
        if (supportedLocales.isNullOrEmpty()) {
            return listOf(
                error(
                    message = context.getString(
                        R.string.abra_language_application_rule_error,
                        applicationName
                    ),
                    snapshot = snapshot,
                    element = application
                )
            )
        }

        // Each tag is paired with its language code, so ["en-US", "fr"] becomes "en-US (en), fr
        // (fr)".
        val supportedLanguages = supportedLocales.joinToString(", ") { languageTag ->
            val locale = Locale.forLanguageTag(languageTag)
            "$languageTag (${locale.language})"
        }

        return listOf(
            success(
                message = context.getString(
                    R.string.abra_language_application_rule_supported,
                    applicationName,
                    supportedLanguages
                ),
                snapshot = snapshot,
                element = application
            )
        )
    }
}
