/*
 * Font scale factors passed to setFontScale for the normal and large text snapshots.
 */
package ai.abra.sdk.snapshot.abra

internal const val NORMAL_TEXT_SCALE = 1F

internal const val LARGE_TEXT_SCALE = 2F
