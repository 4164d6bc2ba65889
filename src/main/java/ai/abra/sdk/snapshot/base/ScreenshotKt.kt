/*
 * Finds a screenshot by exact name: the first match wins, otherwise null.
 */
@file:JvmName("ScreenshotKt")

package ai.abra.sdk.snapshot.base

internal operator fun List<Screenshot>.get(name: String): Screenshot? {
    return firstOrNull { it.name == name }
}
