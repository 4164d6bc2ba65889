/*
 * Wraps text into Sequence, and a private typed span lookup returns an empty array for text
 * without spans.
 */
@file:JvmName("SequenceKt")

package ai.abra.sdk.snapshot.abra.types

import android.text.Spanned

fun CharSequence.toSequence(): Sequence = Sequence(this)

@Suppress("UNCHECKED_CAST")
private inline fun <reified T> CharSequence.getSpans(): Array<T> {
    return if (this is Spanned) {
        getSpans(0, length, T::class.java)
    } else {
        emptyArray<T>()
    }
}
