/*
 * Reports whether the app declares supported locales for per-app language choice, using only the
 * portrait snapshot. getElements takes the first window that is focused or active and returns its
 * root when that root is an AbraElement. test then returns unsupported when there is no such root
 * or the device is below Android 13. Otherwise it returns an error when the locale list is null or
 * empty, and a success that lists the locales when it is not.
 */
package ai.abra.sdk.rule.abra.language

import ai.abra.sdk.R
import ai.abra.sdk.extensions.displayLanguageEnglish
import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.abra.AbraRule
import ai.abra.sdk.rule.abra.AbraRules
import ai.abra.sdk.snapshot.abra.AbraElement
import ai.abra.sdk.snapshot.base.Snapshot
import ai.abra.sdk.snapshot.base.SnapshotType

import android.os.Build

import java.util.Locale

class AbraLanguageAppPresentRule : AbraRule() {

    override val rule: AbraRules = AbraRules.LANGUAGE_APP_PRESENT

    override val requiredSnapshots: List<SnapshotType>
        get() = listOf(SnapshotType.ORIENTATION_PORTRAIT_SNAPSHOT)

    override fun getElements(snapshot: Snapshot): List<AbraElement> {
        // Both flags are nullable, so only an explicit true matches and null counts as false.
        val focused = snapshot.windows.first { it.isFocused == true || it.isActive == true }
        val root = focused.rootElement
        return listOfNotNull(root as? AbraElement)
    }

    override fun test(
        snapshots: Map<SnapshotType, Snapshot>
    ): List<Result> {
        // requiredSnapshots declares this key, and getValue throws if the map does not contain it.
        val snapshot = snapshots.getValue(SnapshotType.ORIENTATION_PORTRAIT_SNAPSHOT)
        // The element is only attached to the results; nothing in it is checked.
        val element = getElements(snapshot).firstOrNull() ?: return listOf(
            unsupported(
                message = context.getString(
                    R.string.abra_language_app_present_rule_unsupported_element,
                    snapshot.packageName
                ),
                snapshot = snapshot
            )
        )

        // Per-app language preferences require Android 13 (TIRAMISU)
        val appCompatSupported = when {
            // SDK_INT is the level of the device running the check, not the app's target level.
            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU -> false

            else -> true
        }

        if (!appCompatSupported) {
            return listOf(
                unsupported(
                    message = context.getString(
                        R.string.abra_language_app_present_rule_unsupported_version,
                        snapshot.appName
                    ), snapshot = snapshot, element = element
                )
            )
        }

        // Both null and an empty list lead to the error result.
        val locales = snapshot.locales.supportedLocales
        return listOf(
            if (locales.isNullOrEmpty()) {
                error(
                    message = context.getString(
                        R.string.abra_language_app_present_rule_error,
                        snapshot.appName
                    ),
                    snapshot = snapshot,
                    element = element
                )
            } else {
                success(
                    message = context.getString(
                        R.string.abra_language_app_present_rule_success,
                        snapshot.appName,
                        locales.sorted().joinToString(", ") {
                            val language = Locale.forLanguageTag(it)
                            "${language.displayLanguageEnglish} ($it)"
                        }
                    ),
                    snapshot = snapshot,
                    element = element
                )
            }
        )
    }

}
