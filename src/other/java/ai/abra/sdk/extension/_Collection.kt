/*
 * Returns one pair per equal element combination across both collections, so duplicates multiply
 * the pairs.
 */
package ai.abra.sdk.extension

internal fun <T> Collection<T>.matches(others: Collection<T>): List<Pair<T, T>> =
    mutableListOf<Pair<T, T>>().apply {
        this@matches.forEach { item ->
            others.forEach { match ->
                if (item == match) add(Pair(item, match))
            }
        }
    }
