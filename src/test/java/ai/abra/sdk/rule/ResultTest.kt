/*
 * Checks how a rule result serialises and draws. missingName shows the sample screen, takes only
 * the portrait snapshot and runs only the name-present rule. It keeps the one error, which belongs
 * to the unnamed image button. The tests then read that result and its snapshot as JSON,
 * round-trip extras through the Moshi Bundle adapter, and compare pixels of the framed screenshot
 * with the snapshot's own bitmap.
 */
package ai.abra.sdk.rule

import ai.abra.sdk.Host
import ai.abra.sdk.SampleActivity
import ai.abra.sdk.moshi.MoshiContainer
import ai.abra.sdk.rule.abra.AbraRule
import ai.abra.sdk.rule.abra.AbraRules
import ai.abra.sdk.rule.builder.AbraRulesBuilder
import ai.abra.sdk.snapshot.abra.AbraElement
import ai.abra.sdk.snapshot.base.SnapshotType
import android.graphics.Color
import android.os.Bundle
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ResultTest {

    private fun missingName(): Result {
        Robolectric.buildActivity(SampleActivity::class.java).setup()
        // The portrait snapshot is the only one the focusable rules read, so no other snapshot is
        // taken.
        val snapshots = Host().abraComposer.retrieveSnapshots(listOf(SnapshotType.ORIENTATION_PORTRAIT_SNAPSHOT))
        val rule = AbraRulesBuilder().add(AbraRules.FOCUSABLE_NAME_PRESENT).build().single() as AbraRule
        // single fails the test unless exactly one element gets an error.
        return rule.test(snapshots).single { it.metadata.type == ResultType.ERROR }
    }

    @Test
    fun resultAndSnapshotAsJson() {
        val result = missingName()
        val json = JSONObject(result.toJSON())
        // The rule is written as its vendor and identifier, and the type is in lowercase.
        assertEquals("""{"rule":{"vendor":"abra","identifier":"93"},"type":"error","message":"Name is missing"}""",
            json.getJSONObject("metadata").toString())
        assertEquals("android.widget.ImageButton", json.getJSONArray("elements").getJSONObject(0).getString("className"))

        val snapshot = JSONObject(result.snapshots.single().toJSON())
        assertEquals("abra", snapshot.getJSONArray("windows").getJSONObject(0).getString("kind"))
        val elements = mutableListOf<JSONObject>()
        fun walk(element: JSONObject) {
            elements += element
            element.getJSONArray("children").let { for (i in 0 until it.length()) walk(it.getJSONObject(i)) }
        }
        walk(snapshot.getJSONArray("elements").getJSONObject(0))
        // The walk visits the tree depth first from the root element and finds 15 elements. Each
        // one is of the abra kind and has its own hash.
        assertEquals(List(15) { "abra" }, elements.map { it.getString("kind") })
        assertEquals(15, elements.map { it.getInt("hash") }.distinct().size)
        val byClass = elements.associateBy { it.getString("className").substringAfterLast('.') }
        // The field's labeledBy is the label element, and its name is the label text.
        assertEquals("Email", byClass.getValue("EditText").getJSONObject("labeledBy").getString("name"))
        assertTrue("""{"type":"CLICK","label":null}""" in byClass.getValue("CheckBox").getJSONArray("actionList").toString())
        // Bounds are whole pixels: the image button starts at y 220 and is 20 high.
        assertEquals("""{"x":0,"y":220,"width":320,"height":20}""", byClass.getValue("ImageButton").getJSONObject("bounds").toString())

        // Identity rests on the id: the elements hash apart, and a changed copy is the same element.
        val all = result.snapshots.single().allElements
        assertEquals(15, all.toSet().size)
        // Clearing the text of one element gives a copy that still equals the original.
        assertEquals(all[10], (all[10] as AbraElement).copy(text = null))
    }

    @Test
    fun extrasAndAbsentElementsAsJson() {
        val adapter = MoshiContainer.moshi.adapter(Bundle::class.java)
        val extras = adapter.fromJson(adapter.toJson(Bundle().apply {
            // 3_000_000_000 is above the Int range, so the round trip must keep it a long. The
            // string list holds a null entry that must survive too.
            putLong("count", 3_000_000_000)
            putStringArrayList("names", arrayListOf("a", null))
        }))!!
        assertEquals(3_000_000_000, extras.getLong("count"))
        assertEquals(listOf("a", null), extras.getSerializable("names"))
        // A null element is written as the JSON literal null.
        assertEquals("null", MoshiContainer.moshi.adapter(AbraElement::class.java).toJson(null))
    }

    @Test
    fun screenshotFramesTheFirstElement() {
        val result = missingName()
        // The framed screenshot is sampled down column x 160, from y 216 to 221, across the image
        // button's top edge at y 220.
        val framed = result.screenshot!!
        // The image button spans y 220 to 240: red inside its edge, white, then red again outside.
        assertEquals(listOf(Color.RED, Color.RED, Color.WHITE, Color.WHITE, Color.RED, Color.RED),
            (216..221).map { framed.getPixel(160, it) })
        // The red frame exists only on the result's screenshot. The snapshot's own bitmap has no
        // red at that pixel.
        assertNotEquals(Color.RED, result.snapshots.single().screenshot!!.bitmap!!.getPixel(160, 217))
    }
}
