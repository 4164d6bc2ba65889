/*
 * Runs a shell command through UiAutomation and returns its whole output as text, reading the
 * returned descriptor to the end and closing both streams afterward.
 */
package ai.abra.sdk.extension

import android.app.UiAutomation
import android.os.ParcelFileDescriptor
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlin.io.readText
import kotlin.io.use

fun UiAutomation.execute(command: String): String {
    val fileDescriptor = executeShellCommand(command)
    ParcelFileDescriptor.AutoCloseInputStream(fileDescriptor).use {
        BufferedReader(InputStreamReader(it)).use {
            val text = it.readText()
            return text
        }
    }
}
