/*
 * Masks the middle of a string, keeping visibleStart leading and visibleEnd trailing characters;
 * with the defaults "1234567890" becomes "1234**7890", and any string of eight or fewer characters
 * is masked completely.
 */
package ai.abra.sdk.extensions

public fun String.mask(
    visibleStart: Int = 4,
    visibleEnd: Int = 4,
    maskChar: Char = '*',
): String {
    return if (this.length <= visibleStart + visibleEnd) {
        maskChar.toString().repeat(this.length)
    } else {
        val maskedLength = this.length - visibleStart - visibleEnd
        val start = this.take(visibleStart)         // visible symbols at start
        val end = this.takeLast(visibleEnd)         // visible symbols at end
        val middle = maskChar.toString().repeat(maskedLength)
        start + middle + end
    }
}
