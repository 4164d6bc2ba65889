/*
 * Checks the Launcher helpers against Robolectric's activity and package state. The first test
 * covers which packages and activities are on the stack and whether they are resumed, foreground
 * or running. The second covers starting an app through its launcher intent, and the third covers
 * installed state and labels. One Host per test instance supplies the instrumentation, device and
 * UiAutomation, and each test builds its own activity or package fixture.
 */
package ai.abra.sdk.helpers

import ai.abra.sdk.Host
import ai.abra.sdk.SampleActivity
import ai.abra.sdk.extensions.hasElements
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LauncherTest {

    private val host = Host()
    private val packageManager = host.instrumentation.targetContext.packageManager

    @Test
    fun applicationsForegroundRunningAndActivitiesComeFromTheStackList() {
        val controller = Robolectric.buildActivity(SampleActivity::class.java).setup()
        val ui = host.uiAutomation
        // A resumed activity is reported as true, both under its package in the activity map and
        // for the package in the application map.
        assertEquals(mapOf("ai.abra.sdk" to listOf(SampleActivity::class.java.name to true)), Launcher.activities(ui))
        assertEquals(mapOf("ai.abra.sdk" to true), Launcher.applications(ui))
        assertTrue(Launcher.foreground(ui, "ai.abra.sdk"))

        // After pause and stop, the package stays listed but as false. It is no longer foreground,
        // yet it still counts as running.
        controller.pause().stop()
        assertEquals(mapOf("ai.abra.sdk" to false), Launcher.applications(ui))
        assertFalse(Launcher.foreground(ui, "ai.abra.sdk"))
        assertTrue(Launcher.running(ui, "ai.abra.sdk"))
        // A package with no activity at all is not running.
        assertFalse(Launcher.running(ui, "com.example.absent"))
    }

    @Test
    fun launchStartsTheLauncherActivityAndReturnsOnceItIsInFront() {
        val component = ComponentName(host.instrumentation.targetContext, SampleActivity::class.java)
        // The activity and its MAIN/LAUNCHER intent filter are registered by hand, because launch
        // needs a launch intent for the package.
        shadowOf(packageManager).addActivityIfNotPresent(component)
        shadowOf(packageManager).addIntentFilterForActivity(component,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })

        Launcher.launch(host.instrumentation, host.uiAutomation, host.device, "ai.abra.sdk")
        assertTrue(Launcher.foreground(host.uiAutomation, "ai.abra.sdk"))
        // launch returns only once the package is in front, so both checks hold right after it,
        // with no waiting in the test.
        assertTrue(host.uiAutomation.hasElements("ai.abra.sdk"))

        // With no launch intent for the package, launch throws IllegalStateException, and the
        // message names the package.
        val error = assertThrows(IllegalStateException::class.java) {
            Launcher.launch(host.instrumentation, host.uiAutomation, host.device, "com.example.absent")
        }
        assertEquals("Unable to get launch intent, check if app com.example.absent is installed.", error.message)
    }

    @Test
    fun installedAndLabelOfAnInstalledAndAMissingPackage() {
        // The package exists only in the shadow package manager. Its nonLocalizedLabel is the
        // label read back below.
        shadowOf(packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.sample"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.sample"; nonLocalizedLabel = "Sample" }
        })
        val context = host.instrumentation.targetContext
        assertTrue(Launcher.installed(host.uiAutomation, context, "com.example.sample"))
        assertFalse(Launcher.installed(host.uiAutomation, context, "com.example.absent"))
        assertEquals("Sample", Launcher.label(host.instrumentation, host.uiAutomation, "com.example.sample"))
        // A missing package gives a null label rather than an exception.
        assertNull(Launcher.label(host.instrumentation, host.uiAutomation, "com.example.absent"))
    }
}
