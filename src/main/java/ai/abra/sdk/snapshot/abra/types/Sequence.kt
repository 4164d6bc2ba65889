/*
 * Wraps any CharSequence and delegates character access to it. It also exposes the text's span
 * objects and compares to a String by text alone.
 */
package ai.abra.sdk.snapshot.abra.types

import android.text.Spanned

data class Sequence(val sequence: CharSequence) : CharSequence by sequence,
    Comparable<String> {

    override val length: Int = sequence.length

    /**
     * Recomputed on every read. It holds every span over the whole text, or is empty when the text
     * has no spans.
     */
    val spans: Array<Any>
        get() = if (sequence is Spanned) {
            sequence.getSpans(0, sequence.length, Any::class.java)
        } else {
            arrayOf()
        }

    override fun get(index: Int): Char = sequence[index]

    override fun subSequence(
        startIndex: Int,
        endIndex: Int
    ): CharSequence = sequence.subSequence(startIndex, endIndex)

    override fun toString(): String = sequence.toString()

    override fun compareTo(other: String): Int {
        return sequence.toString().compareTo(other)
    }
}
