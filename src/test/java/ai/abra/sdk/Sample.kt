package ai.abra.sdk

import ai.abra.sdk.snapshot.abra.AbraSnapshotComposer
import ai.abra.sdk.snapshot.google.GoogleSnapshotComposer
import android.app.Activity
import android.app.Instrumentation
import android.app.UiAutomation
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.uiautomator.UiDevice

/**
 * A sample screen under test: a heading, a labelled field, a check box and a button, then two
 * faults: an image button without a name and a button too small to touch.
 */
class SampleActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = "Sign in"; isFocusable = true })
            val field = EditText(context).apply { id = View.generateViewId() }
            addView(TextView(context).apply { text = "Email"; labelFor = field.id })
            addView(field)
            addView(CheckBox(context).apply { text = "Remember me" })
            addView(Button(context).apply { text = "Continue" })
            addView(ImageButton(context))
            addView(Button(context).apply { text = "?" }, LinearLayout.LayoutParams(20, 20))
        })
    }
}

/**
 * The parts that Abra's constructor joins, for the tests and the example, which begin behind the
 * licence check.
 */
internal class Host(val packageName: String = "ai.abra.sdk") {
    val instrumentation: Instrumentation = InstrumentationRegistry.getInstrumentation()
    val device: UiDevice = UiDevice.getInstance(instrumentation)
    val uiAutomation: UiAutomation =
        instrumentation.getUiAutomation(UiAutomation.FLAG_DONT_SUPPRESS_ACCESSIBILITY_SERVICES)
    val abraComposer get() = AbraSnapshotComposer(instrumentation, uiAutomation, device, packageName)
    val googleComposer get() = GoogleSnapshotComposer(instrumentation, uiAutomation, device, packageName)
}
