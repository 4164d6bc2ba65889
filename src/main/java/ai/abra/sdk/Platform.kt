/*
 * Internal enum naming the SDK's possible host frameworks, with UNKNOWN as the fourth value.
 */
package ai.abra.sdk

internal enum class Platform {
    ANDROID, FLUTTER, REACT_NATIVE, UNKNOWN,
}
