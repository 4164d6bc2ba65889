/*
 * Runs the rules that GoogleRulesBuilder builds over one Google snapshot of the activity in front
 * and compares what each rule finds. audit takes that snapshot through the host's googleComposer
 * and maps each rule to its results, and found flattens those results to plain strings for the
 * assertions. Each test shows an activity with Robolectric first, because the snapshot reads what
 * is on screen.
 */
package ai.abra.sdk.rule.google

import ai.abra.sdk.Host
import ai.abra.sdk.SampleActivity
import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.ResultType.UNSUPPORTED
import ai.abra.sdk.rule.builder.GoogleRulesBuilder
import ai.abra.sdk.rule.google.GoogleRules.*
import ai.abra.sdk.snapshot.base.SnapshotType
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** A screen without faults. */
class CleanActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(TextView(context).apply { text = "Welcome"; textSize = 24f; setTextColor(Color.BLACK) })
            // The 200 by 60 layout size is in pixels, which at Robolectric's default density of 1
            // clears the 48dp default touch target.
            addView(Button(context).apply { text = "Start"; textSize = 24f; setTextColor(Color.WHITE); setBackgroundColor(Color.BLACK) },
                LinearLayout.LayoutParams(200, 60))
        })
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GoogleRuleTest {

    private fun audit(builder: GoogleRulesBuilder): Map<GoogleRules, List<Result>> {
        val snapshots = Host().googleComposer.retrieveSnapshots(listOf(SnapshotType.GOOGLE_SNAPSHOT))
        // The casts assume that every built rule is a GoogleRule keyed by a GoogleRules entry; any
        // other rule would throw ClassCastException here.
        return builder.build().associate { it.rule as GoogleRules to (it as GoogleRule).test(snapshots) }
    }

    /**
     * Each result becomes its type followed by the short class name and top edge of each element,
     * for example ERROR with an EditText at top 94 gives "ERROR EditText 94". A result with no
     * elements leaves only the type and a trailing space, which is what the UNEXPOSED_TEXT
     * assertion expects.
     */
    private fun List<Result>.found() = map { result ->
        "${result.metadata.type} " + result.elements.joinToString { "${it.className?.substringAfterLast('.')} ${it.bounds.y}" }
    }

    @Test
    fun faultsComeWithTheirElementsAndAtfMessages() {
        // A labelled EditText is added under the sample's root layout; it is the field at top 260
        // that EDITABLE_CONTENT_DESCRIPTION reports.
        val sample = Robolectric.buildActivity(SampleActivity::class.java).setup().get()
        (sample.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup)
            .addView(EditText(sample).apply { contentDescription = "Name" })
        // Idling the main looper lays out the added field before the snapshot is taken.
        shadowOf(Looper.getMainLooper()).idle()
        val results = audit(GoogleRulesBuilder().all())
        val found = results.mapValues { it.value.found() }

        assertEquals(listOf("ERROR ImageButton 220"), found[SPEAKABLE_TEXT_PRESENT])
        assertEquals(listOf("ERROR EditText 260"), found[EDITABLE_CONTENT_DESCRIPTION])
        assertEquals(listOf("ERROR EditText 94"), found[DUPLICATE_SPEAKABLE_TEXT])
        assertEquals(listOf("EditText 94", "CheckBox 140", "ImageButton 220", "Button 240", "EditText 260").map { "ERROR $it" },
            found[TOUCH_TARGET_SIZE])
        // Only the two EditTexts, at tops 94 and 260, are editable; each touch target result is
        // read through its first element.
        assertEquals(listOf(true, false, false, false, true), results.getValue(TOUCH_TARGET_SIZE).map { it.elements[0].isEditable })
        assertTrue("ERROR Button 240" in found.getValue(TEXT_CONTRAST))
        // The stand-ins for what ATF 3.1.2 lacks run and come out unsupported, once per message.
        assertEquals(listOf("UNSUPPORTED TextView 14"), found[TEXT_SIZE])
        assertEquals(listOf("UNSUPPORTED "), found[UNEXPOSED_TEXT])

        // Messages are cut before " A screen reader" so that only their leading sentences are
        // compared; touch target index 3 is the Button at top 240.
        assertEquals(listOf(
            "This item may not have a label readable by screen readers.",
            "This editable TextView has an android:contentDescription.",
            "This clickable item's speakable text: \"Email\" is identical to that of 1 other item(s).",
            "This item's size is 20dp x 20dp. Consider making this touch target 32dp wide and 48dp high or larger.",
        ), listOf(SPEAKABLE_TEXT_PRESENT to 0, EDITABLE_CONTENT_DESCRIPTION to 0, DUPLICATE_SPEAKABLE_TEXT to 0, TOUCH_TARGET_SIZE to 3)
            .map { (rule, i) -> results.getValue(rule)[i].metadata.message.substringBefore(" A screen reader") })
    }

    @Test
    fun aCustomTouchTargetSizeChangesWhatIsFound() {
        Robolectric.buildActivity(SampleActivity::class.java).setup()
        val results = audit(GoogleRulesBuilder().touchTargetSize(30)).getValue(TOUCH_TARGET_SIZE)

        // 48dp by default finds the field (46) and the check box (32) too.
        assertEquals(listOf("ERROR ImageButton 220", "ERROR Button 240"), results.found())
        assertEquals("This item's height is 20dp. Consider increasing the height of this touch target to at least " +
            "the configured minimum height of 30dp.", results[1].metadata.message)
    }

    @Test
    fun aCleanScreenHasNoIssues() {
        Robolectric.buildActivity(CleanActivity::class.java).setup()
        // single() throws unless each rule gives exactly one result, so a clean screen must still
        // yield one SUCCESS for each supported rule and one UNSUPPORTED for each of the other two.
        val results = audit(GoogleRulesBuilder().all()).mapValues { it.value.single().metadata }

        val supported = GoogleRules.entries - TEXT_SIZE - UNEXPOSED_TEXT
        assertEquals(supported.map { "SUCCESS No issues found" }, supported.map { "${results[it]?.type} ${results[it]?.message}" })
        assertEquals(listOf(UNSUPPORTED, UNSUPPORTED), listOf(TEXT_SIZE, UNEXPOSED_TEXT).map { results[it]?.type })
    }
}
