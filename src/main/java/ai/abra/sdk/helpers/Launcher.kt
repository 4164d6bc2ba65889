/*
 * Inspects and launches apps from instrumented tests, running each query with shell permission.
 * Activity state comes from parsing `am stack list` output. applications, foreground and running
 * are all derived from that parse. launch uses foreground both to skip a start and to confirm one,
 * polling through the UiDevice until the app is visible and hasElements finds content, or throwing
 * once the timeout passes.
 */
package ai.abra.sdk.helpers

import ai.abra.sdk.extensions.execute
import ai.abra.sdk.extensions.hasElements
import ai.abra.sdk.extensions.withShellPermission
import android.app.Instrumentation
import android.app.UiAutomation
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import androidx.test.uiautomator.Condition
import androidx.test.uiautomator.UiDevice
import kotlin.text.Regex
import kotlin.text.RegexOption

object Launcher {

    /**
     * Any exception from the lookup counts as not installed, not only a missing package.
     */
    fun installed(uiAutomation: UiAutomation, targetContext: Context, packageName: String) = uiAutomation.withShellPermission {
        try {
            targetContext.packageManager.getApplicationInfo(packageName, 0)
            true
        } catch (ex: Exception) {
            false
        }
    }

    /**
     * Group 1 is visibility, group 2 the package and group 3 the activity. For example,
     * "visible=true ... topActivity=ComponentInfo{com.example.app/.Main}" yields true,
     * com.example.app and .Main.
     */
    private val ACTIVITY_REGEX = Regex("visible=(true|false).*topActivity=ComponentInfo\\{(\\S+)/(\\S+)\\}", RegexOption.IGNORE_CASE)

    // Maps each package to its top activities, paired with whether each one is visible
    fun activities(uiAutomation: UiAutomation) = uiAutomation.withShellPermission {
        uiAutomation.execute("am stack list")
            .lines()
            .mapNotNull { line -> ACTIVITY_REGEX.find(line)?.groupValues }
            .groupBy { it[2] }
            .mapValues { entry -> entry.value.map { it[3] to it[1].toBoolean() } }
    }

    /**
     * A package is visible if any of its activities is visible, so [(A,false),(B,true)] gives
     * true.
     */
    fun applications(uiAutomation: UiAutomation): Map<String, Boolean> {
        return activities(uiAutomation).mapValues { entry -> entry.value.any { it.second } }
    }

    fun foreground(uiAutomation: UiAutomation, packageName: String): Boolean {
        return applications(uiAutomation).getOrDefault(packageName, false)
    }

    /**
     * Any package in the stack list counts as running, even if none of its activities is visible.
     */
    fun running(uiAutomation: UiAutomation, packageName: String): Boolean {
        return applications(uiAutomation).contains(packageName)
    }

    fun launch(instrumentation: Instrumentation, uiAutomation: UiAutomation, device: UiDevice, packageName: String, timeout: Long = 10_000) {
        // An app that is already visible is left alone, with no intent sent and no wait.
        if (foreground(uiAutomation, packageName)) {
            return
        }

        val context = instrumentation.context

        uiAutomation.withShellPermission {
            val intent = context
                .packageManager
                .getLaunchIntentForPackage(packageName)
                ?.apply {
                    // NEW_TASK lets the non-activity instrumentation context start the activity,
                    // and CLEAR_TOP with SINGLE_TOP reuses an existing top instance.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
                ?: throw IllegalStateException("Unable to get launch intent, check if app $packageName is installed.")

            context.startActivity(intent)
        }

        // Each poll reruns the stack-list query, so the wait sees fresh state.
        val condition = Condition<UiDevice, Boolean> {
            Log.d("Launcher", "Check wait condition")
            foreground(uiAutomation, packageName) && uiAutomation.hasElements(packageName)
        }

        if (!device.wait(condition, timeout)) {
            throw IllegalStateException("Failed to launch app $packageName within timeout of $timeout milliseconds.")
        }
    }

    /**
     * Returns null only for an unknown package; other failures propagate.
     */
    fun label(instrumentation: Instrumentation, uiAutomation: UiAutomation, packageName: String) = uiAutomation.withShellPermission {
        val context = instrumentation.context
        val pm = context.packageManager
        try {
            pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString()
        } catch (ex: PackageManager.NameNotFoundException) {
            null
        }
    }

}
