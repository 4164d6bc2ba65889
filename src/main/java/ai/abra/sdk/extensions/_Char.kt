/*
 * Tests whether a character falls in the 7-bit ASCII range, codes 0 through 127.
 */
package ai.abra.sdk.extensions

/**
 * Checks if the character is an ASCII character (in 0x0000..0x007F range).
 */
public fun Char.isAscii(): Boolean {
    return this in '\u0000'..'\u007F'
}
