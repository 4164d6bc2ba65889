/*
 * Writes an Abra portrait snapshot into a temporary folder. The test checks that the JSON file
 * equals toJSON and that a PNG named after the snapshot identifier lies beside it with the
 * screenshot's size and pixels. A snapshot without a screenshot makes write throw.
 */
package ai.abra.sdk.snapshot.base

import ai.abra.sdk.Host
import ai.abra.sdk.SampleActivity
import android.graphics.BitmapFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SnapshotTest {

    @get:Rule val folder = TemporaryFolder()

    @Test
    fun writeSavesTheJsonAndThePngBesideIt() {
        Robolectric.buildActivity(SampleActivity::class.java).setup()
        val snapshot = Host().abraComposer.retrieveSnapshot(SnapshotType.ORIENTATION_PORTRAIT_SNAPSHOT)
        val file = File(folder.root, "snapshot.json")

        // runBlocking waits for write to finish before the files are read.
        runBlocking { snapshot.write(file) }
        assertEquals(snapshot.toJSON(), file.readText())
        val png = BitmapFactory.decodeFile(File(folder.root, "orientation_portrait_snapshot.png").path)
        val bitmap = snapshot.screenshot!!.bitmap!!
        assertEquals(listOf(320, 470), listOf(png.width, png.height))
        // Two sample pixels, at heights 60 and 250, must come through the PNG round trip
        // unchanged.
        assertEquals(listOf(bitmap.getPixel(10, 60), bitmap.getPixel(10, 250)), listOf(png.getPixel(10, 60), png.getPixel(10, 250)))

        val error = assertThrows(NoSuchElementException::class.java) {
            runBlocking { snapshot.copy(screenshot = null).write(file) }
        }
        assertEquals("Screenshot inside snapshot is null", error.message)
    }
}
