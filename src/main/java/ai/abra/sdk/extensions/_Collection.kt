/*
 * Collection helpers that pair equal elements across two collections by checking every pair, and
 * that test whether a collection holds some text.
 */
package ai.abra.sdk.extensions

import kotlin.Pair

fun <T> Collection<T>.matches(others: Collection<T>): List<Pair<T, T>> {
    val matches =
        mutableListOf<Pair< T, T>>()

    forEach { self->
        others.forEach { other  ->
            if (self == other) {
                // Duplicates multiply the pairs. For example, [a, a] checked against [a] gives two
                // pairs.
                matches.add(Pair(self, other))
            }
        }
    }

    return matches
}

fun Collection<CharSequence>.contains(other: CharSequence, ignoreCase: Boolean = false): Boolean {
    return any { it.toString().equals(other.toString(), ignoreCase) }
}
