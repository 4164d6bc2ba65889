/*
 * Takes Abra snapshots of Robolectric activities through Host's abraComposer and checks their
 * geometry, metadata and elements. The first test asks for portrait and landscape in one call and
 * checks that the display ends back at rotation 0. The other tests cover an empty phone field and
 * a package that is not in front, which makes the composer throw.
 */
package ai.abra.sdk.snapshot.abra

import ai.abra.sdk.Host
import ai.abra.sdk.SampleActivity
import ai.abra.sdk.snapshot.abra.enums.InputType
import ai.abra.sdk.snapshot.abra.enums.Orientation
import ai.abra.sdk.snapshot.abra.types.Bounds
import ai.abra.sdk.snapshot.base.SnapshotType
import android.app.Activity
import android.graphics.Color
import android.view.Surface
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AbraSnapshotComposerTest {

    @Test
    fun portraitAndLandscapeSnapshotsTurnTheDisplayAndBack() {
        Robolectric.buildActivity(SampleActivity::class.java).setup()
        val host = Host()
        val snapshots = host.abraComposer.retrieveSnapshots(
            listOf(SnapshotType.ORIENTATION_PORTRAIT_SNAPSHOT, SnapshotType.ORIENTATION_LANDSCAPE_SNAPSHOT))

        val portrait = snapshots.getValue(SnapshotType.ORIENTATION_PORTRAIT_SNAPSHOT)
        val landscape = snapshots.getValue(SnapshotType.ORIENTATION_LANDSCAPE_SNAPSHOT)
        assertEquals(Orientation.PORTRAIT_UP, portrait.orientation)
        assertEquals(Orientation.LANDSCAPE_LEFT, landscape.orientation)
        // At density 1 the portrait screen is 320 by 470 pixels, and scale(0.5) halves both sides
        // to 160 by 235.
        assertEquals(listOf(320, 470), listOf(portrait.width, portrait.height))
        assertEquals(listOf(160, 235), portrait.scale(0.5).let { listOf(it.width(), it.height()) })
        // Landscape swaps the sides, and both the screenshot bitmap and the single root element
        // span the full 470 width.
        assertEquals(listOf(470, 320), listOf(landscape.width, landscape.height))
        assertEquals(listOf(470, 320), landscape.screenshot!!.bitmap!!.let { listOf(it.width, it.height) })
        assertEquals(470, landscape.elements.single().bounds.width)
        // The screen is drawn, not the black stand-in the library falls back to.
        assertNotEquals(Color.BLACK, portrait.screenshot!!.bitmap!!.getPixel(160, 400))
        // Taking the landscape snapshot turned the display, so after the call it must be back at
        // ROTATION_0.
        assertEquals(Surface.ROTATION_0, host.device.displayRotation)

        assertEquals(listOf("orientation_portrait_snapshot", "ai.abra.sdk", 1.0f, 1.0, "en-US"),
            listOf(portrait.identifier, portrait.appName, portrait.density, portrait.scale, portrait.locales.defaultLocale))
        // Roots and all their descendants are flattened so that text can be matched anywhere in
        // the tree.
        val elements = portrait.elements.flatMap { listOf(it) + it.allChildren }.map { it as AbraElement }
        assertTrue(elements.map { it.text?.toString() }.containsAll(listOf("Sign in", "Email", "Remember me", "CONTINUE")))
        val field = elements.single { it.className == "android.widget.EditText" }
        assertEquals("Email", field.labeledBy?.name)
        assertEquals(true, portrait.windows.single().isFocused)
    }

    @Test
    fun anEmptyPhoneField() {
        // A bare Activity holding only an empty phone field: its input type maps to PHONE, and
        // with no text the character size is all zeros.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(EditText(activity).apply { inputType = android.text.InputType.TYPE_CLASS_PHONE })
        val snapshot = Host().abraComposer.retrieveSnapshot(SnapshotType.ORIENTATION_PORTRAIT_SNAPSHOT)
        val field = snapshot.allElements.single { it.className == "android.widget.EditText" } as AbraElement
        assertEquals(InputType.PHONE, field.inputType)
        assertEquals(Bounds(0, 0, 0, 0), field.textCharacterSize)
    }

    @Test
    fun anAppNotInFrontFails() {
        Robolectric.buildActivity(SampleActivity::class.java).setup()
        // No activity runs under this package name, so asking for a snapshot throws
        // IllegalStateException naming it.
        val error = assertThrows(IllegalStateException::class.java) {
            Host("com.example.absent").abraComposer.retrieveSnapshot(SnapshotType.ORIENTATION_PORTRAIT_SNAPSHOT)
        }
        assertEquals("App 'com.example.absent' is not in foreground.", error.message)
    }
}
