/*
 * Captures a snapshot of locale settings for a target package. defaultLocale is always filled.
 * Every other field is read separately inside runCatching, so a failure nulls only that field. If
 * the package context cannot be created, all optional fields are null. supportedLocales and
 * activeLocale need API 33, stringsLocale needs API 35, and older devices get null for them, just
 * as on failure.
 */
package ai.abra.sdk.snapshot.base

import ai.abra.sdk.extensions.withShellPermission
import android.app.Instrumentation
import android.app.LocaleConfig
import android.app.LocaleManager
import android.app.UiAutomation
import android.os.Build
import android.os.LocaleList
import com.squareup.moshi.JsonClass
import java.util.Locale

/**
 * Device language configuration.
 *
 * - defaultLocale = Locale.getDefault()
 * - configuredLocales = BCP 47 tags from the target app's current resources configuration
 * - supportedLocales = supported locales from the app's LocaleConfig (API 33+ only)
 * - activeLocale = app-specific language from LocaleManager.getApplicationLocales.
 *   null if no app-specific language is set (API 33+ only).
 * - stringsLocale = default locale from the app's LocaleConfig (API 35+ only)
 */
@JsonClass(generateAdapter = true)
data class Locales(
    val defaultLocale: String,
    val configuredLocales: List<String>?,
    val supportedLocales: List<String>?,
    val activeLocale: String?,
    val stringsLocale: String?
) {
    companion object {
        fun capture(
            instrumentation: Instrumentation,
            uiAutomation: UiAutomation,
            packageName: String
        ): Locales {
            // Locale.getDefault() reflects the process running this code, not necessarily the
            // target app.
            val defaultLocale = Locale.getDefault().toLanguageTag()

            // Any exception while creating the package context, such as an unknown package name,
            // returns early with only defaultLocale set.
            val packageContext = runCatching {
                instrumentation.context.createPackageContext(packageName, 0)
            }.getOrNull() ?: return Locales(
                defaultLocale = defaultLocale,
                configuredLocales = null,
                supportedLocales = null,
                activeLocale = null,
                stringsLocale = null
            )

            val configuredLocales = runCatching {
                packageContext.resources.configuration.locales.toLanguageTagList()
            }.getOrNull()

            val supportedLocales = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                runCatching {
                    LocaleConfig(packageContext).supportedLocales?.toLanguageTagList()
                }.getOrNull()
            } else null

            val activeLocale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                runCatching {
                    // The lookup runs inside uiAutomation.withShellPermission. The as? String cast
                    // turns any non-String result into null.
                    uiAutomation.withShellPermission {
                        val localeManager = instrumentation.context.getSystemService(
                            LocaleManager::class.java
                        )!!
                        val appLocales = localeManager.getApplicationLocales(packageName)
                        // Only the first app locale is kept, so a list of fr-FR and de yields
                        // "fr-FR". An empty list means no app-specific language and gives null.
                        if (!appLocales.isEmpty) appLocales[0].toLanguageTag() else null
                    } as? String
                }.getOrNull()
            } else null

            val stringsLocale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                runCatching {
                    LocaleConfig(packageContext).defaultLocale?.toLanguageTag()
                }.getOrNull()
            } else null

            return Locales(
                defaultLocale = defaultLocale,
                configuredLocales = configuredLocales,
                supportedLocales = supportedLocales,
                activeLocale = activeLocale,
                stringsLocale = stringsLocale
            )
        }

        /**
         * Tags follow index order. An empty LocaleList gives an empty list rather than null, so an
         * empty list means no locales while null means the read failed or was skipped.
         */
        private fun LocaleList.toLanguageTagList(): List<String> =
            (0 until size()).map { get(it).toLanguageTag() }
    }
}
