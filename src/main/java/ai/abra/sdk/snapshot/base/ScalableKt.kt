/*
 * Scales each element by the same factor into a new list.
 */
@file:JvmName("ScalableKt")

package ai.abra.sdk.snapshot.base

internal fun <T: Scalable<T>> Collection<T>.scale(factor: Double): List<T> {
    return map { it.scale(factor) }
}
