/*
 * Finds which categories of localized string-array templates occur in a piece of text. matches
 * asks match for each category, and match gets one compiled alternation from regex. regex looks it
 * up in an LRU cache keyed by category and locale. On a miss, buildRegex loads the array through
 * loadStrings and turns each entry into a fragment with makePattern. Resources come from the
 * instrumentation context, so calls work only inside an instrumentation run.
 */
package ai.abra.sdk.helpers

import ai.abra.sdk.R
import android.content.Context
import android.content.res.Configuration
import androidx.annotation.ArrayRes
import androidx.collection.LruCache
import androidx.test.platform.app.InstrumentationRegistry
import java.util.Locale

/**
 * Matches runtime accessibility text against string-array resources grouped
 * by [Category].
 *
 * The matcher is locale-aware: candidate strings are loaded from the
 * instrumentation context's resources, reconfigured for the requested locale.
 *
 * String resources may contain printf-style placeholders, optionally
 * positional, such as `%1$s`, `%2$d`, `%3$f`, and `%4$e`. During a lookup, a
 * candidate string is translated into a regular expression and matched
 * case-insensitively against the runtime text. A literal `%` must be written
 * as `%%` in the XML resource.
 */
object StringMatcher {
    /** XML string-array categories that the matcher can inspect. */
    enum class Category(@param:ArrayRes val arrayId: Int) {
        /**
         * Declaration order is Category.entries, which is the default order of results from
         * matches.
         */
        CONTAINER(R.array.strings_container_array),
        HINT(R.array.strings_hint_array),
        ROLE(R.array.strings_role_array),
        STATE(R.array.strings_state_array),
        VALUE(R.array.strings_value_array),
    }

    /** Description of one category whose string resources matched. */
    data class Match(
        val category: Category,
        val range: IntRange,
        val text: String,
    )

    /**
     * Finds all categories containing a string resource for which [text]
     * matches.
     *
     * - Candidate matches are case-insensitive.
     * - An empty [text] returns `null`; categories without non-empty strings never match.
     * - Returns `null` when no category matches.
     *
     * @param text text to match against candidate string-resource templates.
     * @param categories XML array groups whose resources should be considered.
     * @param locale locale used to load candidate strings.
     */
    fun matches(
        text: String,
        categories: List<Category> = Category.entries,
        locale: Locale = Locale.getDefault(),
    ): List<Match>? {
        /**
         * Returns before any resources are loaded or patterns built.
         */
        if (text.isEmpty()) return null
        /**
         * Each category gives at most one Match, in the order of the categories list, so a
         * repeated category yields a repeated Match; an empty result becomes null.
         */
        return categories.mapNotNull { match(text, it, locale) }.takeIf { it.isNotEmpty() }
    }

    /**
     * Finds the first match of [text] against the string resources of [category].
     *
     * @param text text to match against candidate string-resource templates.
     * @param category XML array group that should be considered.
     * @param locale desired locale.
     */
    private fun match(
        text: String,
        category: Category,
        locale: Locale,
    ): Match? {
        val pattern = regex(category, locale) ?: return null
        // find returns the leftmost hit, and at that position the alternatives are tried from left
        // to right. Because buildRegex sorts them longest first, for text "Call on hold" the
        // template "on hold" wins over "on".
        return pattern.find(text)?.let { Match(category, it.range, it.value) }
    }

    private const val REGEX_CACHE_SIZE = 32
    /**
     * Five categories fill the 32 entries after about six locales, and older entries are then
     * evicted.
     */
    private val cache = LruCache<CacheKey, Regex>(REGEX_CACHE_SIZE)

    /**
     * Resolved on first use, so merely loading the object does not touch the instrumentation
     * registry.
     */
    private val context: Context by lazy { InstrumentationRegistry.getInstrumentation().context }

    // Build a cache key for the current category and locale.
    private fun regex(
        category: Category,
        locale: Locale,
    ): Regex? {
        val key = CacheKey(category, locale)
        // Return the cached pattern when this resource set was seen.
        cache.get(key)?.let { return it }
        // Compile the resource strings into a matching pattern.
        val regex = buildRegex(category, locale) ?: return null
        // Only compiled patterns are stored; a category that yields null is loaded and rebuilt
        // again on every call.
        cache.put(key, regex)
        return regex
    }

    // Load the locale-specific candidate strings for the category.
    private fun buildRegex(
        category: Category,
        locale: Locale,
    ): Regex? {
        val entries = loadStrings(category, locale)
        // No candidates means no matcher.
        if (entries.isEmpty()) return null
        // The sort compares escaped pattern lengths rather than visible text. The lookarounds
        // reject a hit that touches a letter on either side, so "Off" does not match inside
        // "Offline", while digits or punctuation next to it are allowed.
        val pattern =
            entries
                // Convert each android string-resource formatting into regex.
                .map { it.makePattern() }
                // Prefer the longest alternatives first.
                .sortedByDescending { it.length }
                // Join entries with `|` and wrap as a non-capturing group
                // `(?:...)` with negative lookbehind and lookahead checks.
                .joinToString("|", "(?<!\\p{L})(?:", ")(?!\\p{L})")
        // Compile the final case-insensitive pattern.
        return try {
            Regex(pattern, RegexOption.IGNORE_CASE)
        } catch (e: Exception) {
            // A pattern that fails to compile makes the category behave like one with no
            // candidates.
            null
        }
    }

    // Create a resources context for the requested locale.
    private fun loadStrings(
        category: Category,
        locale: Locale,
    ): List<String> {
        // Copying keeps the shared context's configuration unchanged; only the locale differs in
        // the copy.
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        // A new configuration context is made on every load, which the cache limits to once per
        // key.
        val resources = context.createConfigurationContext(config).resources
        // Read the selected category and return its non-empty strings.
        return resources
            .getStringArray(category.arrayId)
            .filter { it.isNotEmpty() }
    }

    // Scan the template for supported android's string-resource placeholders.
    private fun String.makePattern(): String {
        // Prepare the regex tokenization state.
        val sb = StringBuilder()
        // Index of the first template character not yet copied into sb.
        var last = 0
        // Translate each placeholder into the appropriate regex fragment.
        for (m in PLACEHOLDER.findAll(this)) {
            // Literal text is escaped so that characters such as '.' or '(' in a resource match
            // only themselves.
            if (m.range.first > last) sb.append(Regex.escape(this.substring(last, m.range.first)))
            // For example, "%1$s of %2$d" becomes a lazy ".+?", the quoted " of ", then "\d+".
            // Float-style placeholders accept a sign and either '.' or ',' as the decimal mark,
            // and "%%" becomes a plain "%".
            sb.append(
                when (m.value.last()) {
                    'f', 'e', 'g' -> "-?\\d+(?:[.,]\\d+)?"
                    'd', 'i', 'u' -> "\\d+"
                    '%' -> "%"
                    else -> ".+?"
                },
            )
            // Advance the template scan position.
            last = m.range.last + 1
        }
        // Append any trailing literal text.
        if (last < this.length) sb.append(Regex.escape(this.substring(last)))
        return sb.toString()
    }

    /** Matches `%%` and printf-style placeholders with an optional position. */
    private val PLACEHOLDER = "%%|%(?:\\d+\\$)?[sdiufge]".toRegex()

    /**
     * As a data class it compares by category and locale, so equal Locale values share one cache
     * entry.
     */
    private data class CacheKey(
        val category: Category,
        val locale: Locale,
    )
}
