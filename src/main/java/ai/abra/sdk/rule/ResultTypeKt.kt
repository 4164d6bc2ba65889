/*
 * Maps each result type to an emoji for display, and inapplicable and unsupported share the same
 * one.
 */
package ai.abra.sdk.rule

val ResultType.emoji: String get() = when (this) {
    ResultType.SUCCESS -> "✅"
    ResultType.ERROR -> "❌"
    ResultType.WARNING -> "\u26A0\uFE0F"
    ResultType.INAPPLICABLE -> "\u2139\uFE0F"
    ResultType.UNSUPPORTED -> "\u2139\uFE0F"
}
