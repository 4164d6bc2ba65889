/*
 * Caches resources read from the instrumentation context, which is resolved lazily on first use.
 * String arrays are cached by resource id. A localized set gathers one string's text in the
 * current configuration and in every locale the asset manager lists, so tests can match UI text
 * whatever the device language.
 */
package ai.abra.sdk.helpers

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import androidx.annotation.StringRes
import androidx.test.platform.app.InstrumentationRegistry
import java.util.Locale

object ResourceLoadingCache {

    private val context by lazy { InstrumentationRegistry.getInstrumentation().context }

    private val stringArrayCache = mutableMapOf<Int, Array<String>>()
    fun getStringArray(resId: Int): Array<String> {
        stringArrayCache[resId]?.let { return it }

        val values = context.resources.getStringArray(resId)
        stringArrayCache[resId] = values
        return values
    }

    @SuppressLint("AppBundleLocaleChanges")
    private val localizedSetCache = mutableMapOf<Int, Set<String>>()
    fun getLocalizedStringSet(@StringRes resId: Int): Set<String> {
        return localizedSetCache.getOrPut(resId) {
            buildSet {
                add(context.getString(resId))
                for (locale in context.resources.assets.locales) {
                    // Empty locale entries are skipped. Each remaining tag gets a copy of the
                    // current configuration with only the locale replaced. Identical translations
                    // collapse into one entry because the result is a set.
                    if (locale.isEmpty()) continue
                    val config = Configuration(context.resources.configuration).apply {
                        setLocale(Locale.forLanguageTag(locale))
                    }
                    add(context.createConfigurationContext(config).getString(resId))
                }
            }
        }
    }
}
