/*
 * Tests each Abra rule against small screens built in a plain Activity. The test helper places
 * views in a FrameLayout, takes exactly the snapshots the given rules require and joins their
 * results in rule order. line turns each result into its rule, type, element class and name, and
 * message, so each test compares a list of strings. Views sit in a column 25 px apart unless
 * placed by hand, and within each rule the expected lines follow that top-to-bottom order.
 */
package ai.abra.sdk.rule.abra

import ai.abra.sdk.Host
import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.ResultType
import ai.abra.sdk.rule.builder.AbraRulesBuilder
import ai.abra.sdk.rule.abra.focusable.AbraFocusableNameCorrectRule
import ai.abra.sdk.rule.abra.focusable.AbraFocusableNamePresentRule
import ai.abra.sdk.rule.abra.focusable.AbraFocusableRoleCorrectRule
import ai.abra.sdk.rule.abra.focusable.AbraFocusableRolePresentRule
import ai.abra.sdk.rule.abra.focusable.AbraFocusableStateCorrectRule
import ai.abra.sdk.rule.abra.focusable.AbraFocusableStatePresentRule
import ai.abra.sdk.rule.abra.focusable.AbraFocusableValueCorrectRule
import ai.abra.sdk.rule.abra.focusable.AbraFocusableValuePresentRule
import ai.abra.sdk.rule.abra.language.AbraLanguageAppPresentRule
import ai.abra.sdk.rule.abra.orientation.AbraOrientationLandscapeRule
import ai.abra.sdk.rule.abra.orientation.AbraOrientationPortraitRule
import ai.abra.sdk.rule.abra.target.AbraTargetSizeEnhancedRule
import ai.abra.sdk.rule.abra.target.AbraTargetSizeMinimumRule
import ai.abra.sdk.snapshot.abra.AbraElement
import android.app.Activity
import android.app.LocaleConfig
import android.app.LocaleManager
import android.content.Context
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.os.LocaleList
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AbraRulesTest {

    /** Shows the views that [content] places, takes the snapshots that [rules] ask for and tests them. */
    private fun test(vararg rules: AbraRule, orientation: Int = SCREEN_ORIENTATION_UNSPECIFIED, content: FrameLayout.() -> Unit): List<Result> {
        // Each call uses a fresh activity, so views from an earlier call never reach the snapshot.
        // setup brings the activity to the resumed state before its content is replaced.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The requested orientation is set before the snapshots are taken, so the orientation
        // rules can read it.
        activity.requestedOrientation = orientation
        activity.actionBar?.hide()
        // content is applied to the FrameLayout before it becomes the content view.
        activity.setContentView(FrameLayout(activity).apply(content))
        // Snapshot types are deduplicated across the rules, so each type is taken once and shared.
        val snapshots = Host().abraComposer.retrieveSnapshots(rules.flatMap { it.requiredSnapshots }.distinct())
        // Results are concatenated rule by rule, in argument order.
        return rules.flatMap { it.test(snapshots) }
    }

    /** Places [view] at [x], [y] with the given size. */
    private fun FrameLayout.place(view: View, x: Int, y: Int, width: Int = 200, height: Int = 25) =
        addView(view, FrameLayout.LayoutParams(width, height).apply { leftMargin = x; topMargin = y })

    /** Places [views] one below the other. */
    private fun FrameLayout.column(vararg views: View) = views.forEachIndexed { i, view -> place(view, 0, i * 25) }

    /**
     * The name comes only from contentDescription, since the button has no text.
     */
    private fun Context.button(name: String) = Button(this).apply { contentDescription = name }

    /** A result as its rule, type, element (class and name) and message. */
    private val Result.line
        get() = "${metadata.rule} ${metadata.type} " +
            (elements.singleOrNull() as? AbraElement)?.let { "${it.className?.substringAfterLast('.')}<${it.name}> " }.orEmpty() + metadata.message

    @Test
    fun focusableNameRules() {
        // Sixteen elements stand in one column. Most are buttons with one faulty name each, and
        // the column ends with a label and the field it names.
        val results = test(AbraFocusableNamePresentRule(), AbraFocusableNameCorrectRule()) {
            val field = EditText(context).apply { id = View.generateViewId() }
            // Names are set as content descriptions, and the expected messages show leading spaces
            // and the bell character reaching the rules.
            column(ImageButton(context), context.button("   "), context.button(" Save "), context.button("Save\u0007"),
                context.button("Log in Log in"), context.button("X"), context.button("logo.png"),
                ImageView(context).apply { contentDescription = "img_logo01" }, context.button("Play button"),
                context.button("Wait!!"), context.button("Sound on, double-tap to toggle"), context.button("Item 2 of 5"),
                context.button("Active").apply { stateDescription = "Active" }, context.button("Continue"),
                TextView(context).apply { text = "Email"; labelFor = field.id }, field)
        }.map { it.line }
        // partition keeps order in both halves. present gets one result per element, while correct
        // can get several per element.
        val (present, correct) = results.partition { it.startsWith("FOCUSABLE_NAME_PRESENT") }
        // The present rule gives one result for each of the 16 elements.
        assertEquals(16, present.size)
        assertEquals("FOCUSABLE_NAME_PRESENT ERROR ImageButton<> Name is missing", present.first())
        // The field has no text of its own and takes its name from the TextView that points at it
        // through labelFor.
        assertEquals("FOCUSABLE_NAME_PRESENT SUCCESS EditText<Email> Name is present: \"Email\"", present.last())
        // The unnamed ImageButton gets no correct-name result. A name that fails several checks
        // gets one result per check, for example the blank name yields an error and two warnings.
        // Only names that fail nothing get SUCCESS.
        assertEquals(listOf(
            "ERROR Button<   > Name \"   \" has only whitespace",
            "WARNING Button<   > Name \"   \" starts with whitespace \" \"",
            "WARNING Button<   > Name \"   \" ends with whitespace \" \"",
            "WARNING Button< Save > Name \" Save \" starts with whitespace \" \"",
            "WARNING Button< Save > Name \" Save \" ends with whitespace \" \"",
            "ERROR Button<Save\u0007> Name \"Save\u0007\" has invalid characters: U+0007 (control character)",
            "ERROR Button<Log in Log in> Name \"Log in Log in\" repeats content: \"Log in\"",
            "ERROR Button<X> Name \"X\" is too short: 1 character",
            "ERROR Button<logo.png> Name \"logo.png\" contains the image file extension \"png\"",
            "WARNING ImageView<img_logo01> Name \"img_logo01\" looks like a file name",
            "WARNING Button<Play button> Name \"Play button\" contains \"button\", which a screen reader already announces",
            "WARNING Button<Wait!!> Name \"Wait!!\" has repeated punctuation: !!",
            "WARNING Button<Sound on, double-tap to toggle> Name \"Sound on, double-tap to toggle\" contains \"double-tap to toggle\", which a screen reader already announces",
            "WARNING Button<Sound on, double-tap to toggle> Name \"Sound on, double-tap to toggle\" contains \"on\", which a screen reader already announces",
            "WARNING Button<Item 2 of 5> Name \"Item 2 of 5\" contains \"Item 2 of 5\", which a screen reader already announces",
            "WARNING Button<Item 2 of 5> Name \"Item 2 of 5\" contains \"2 of 5\", which a screen reader already announces",
            "ERROR Button<Active> Name \"Active\" is the same as its state description \"Active\"",
            "SUCCESS Button<Continue> Name \"Continue\" passed all checks",
            "SUCCESS TextView<Email> Name \"Email\" passed all checks",
            "SUCCESS EditText<Email> Name \"Email\" passed all checks",
        ), correct.map { it.removePrefix("FOCUSABLE_NAME_CORRECT ") })
    }

    @Test
    fun focusableRoleRules() {
        val results = test(AbraFocusableRolePresentRule(), AbraFocusableRoleCorrectRule()) {
            // The card is a clickable View with only a description. The progress bar is made
            // focusable so that it gets checked.
            column(Button(context).apply { text = "Continue" }, View(context).apply { isClickable = true; contentDescription = "Card" },
                TextView(context).apply { text = "Details"; isClickable = true },
                ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply { progress = 30; isFocusable = true })
        }
        // The card has no role, so the correct-role rule gives it no result. The clickable text is
        // flagged because its Text role is not interactive.
        assertEquals(listOf(
            "FOCUSABLE_ROLE_PRESENT SUCCESS Button<CONTINUE> Role is present: Button",
            "FOCUSABLE_ROLE_PRESENT ERROR View<Card> Role is missing",
            "FOCUSABLE_ROLE_PRESENT SUCCESS TextView<Details> Role is present: Text",
            "FOCUSABLE_ROLE_PRESENT SUCCESS ProgressBar<> Role is present: Progress bar",
            "FOCUSABLE_ROLE_CORRECT SUCCESS Button<CONTINUE> Role Button passed all checks",
            "FOCUSABLE_ROLE_CORRECT WARNING TextView<Details> Element is clickable, but its role Text is not interactive",
            "FOCUSABLE_ROLE_CORRECT SUCCESS ProgressBar<> Role Progress bar passed all checks",
        ), results.map { it.line })
    }

    /** A clickable text that announces itself as a tab. */
    private fun FrameLayout.tab(name: String) = TextView(context).apply {
        text = name
        isClickable = true
        // The delegate hooks the node info that the snapshot reads, so the extra below reaches the
        // element.
        accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Setting this roleDescription extra to Tab is what makes the state rules treat
                // these texts as tabs.
                info.extras.putCharSequence("AccessibilityNodeInfo.roleDescription", "Tab")
            }
        }
    }

    @Test
    fun focusableStateRules() {
        val results = test(AbraFocusableStatePresentRule(), AbraFocusableStateCorrectRule()) {
            // Only Inbox is selected. Sent has no state of its own.
            column(CheckBox(context).apply { text = "Remember me"; isChecked = true }, Spinner(context),
                tab("Inbox").apply { isSelected = true }, tab("Sent"), context.button("Continue").apply { stateDescription = "Pressed" })
        }
        // Sent passes the present rule through its selected sibling tab, but gets no correct-state
        // result. The Spinner gets none either. Pressed on a Button is flagged as unexpected for
        // that role.
        assertEquals(listOf(
            "FOCUSABLE_STATE_PRESENT SUCCESS CheckBox<Remember me> State is present: checked",
            "FOCUSABLE_STATE_PRESENT ERROR Spinner<> State is missing",
            "FOCUSABLE_STATE_PRESENT SUCCESS TextView<Inbox> State is present on a sibling tab: Selected",
            "FOCUSABLE_STATE_PRESENT SUCCESS TextView<Sent> State is present on a sibling tab: Selected",
            "FOCUSABLE_STATE_CORRECT SUCCESS CheckBox<Remember me> State checked passed all checks",
            "FOCUSABLE_STATE_CORRECT SUCCESS TextView<Inbox> State Selected passed all checks",
            "FOCUSABLE_STATE_CORRECT WARNING Button<Continue> State Pressed is unexpected for the role Button",
        ), results.map { it.line })
    }

    /** [view] with a range from [min] to [max] at [current]. */
    private fun ranged(view: View, min: Float, max: Float, current: Float) = view.apply {
        // The delegate replaces the node's range, so bare Views and texts can carry a value.
        accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // The current value may lie outside min and max. Only the correct-value rule
                // reports that.
                info.rangeInfo = AccessibilityNodeInfo.RangeInfo(AccessibilityNodeInfo.RangeInfo.RANGE_TYPE_FLOAT, min, max, current)
            }
        }
    }

    @Test
    fun focusableValueRules() {
        val results = test(AbraFocusableValuePresentRule(), AbraFocusableValueCorrectRule()) {
            // The two bare Views hold 12 and -1 in a range of 0 to 10, one above it and one below
            // it. The Level text holds 3 in a range of 0 to 5.
            column(SeekBar(context).apply { max = 100; progress = 40 }, Spinner(context),
                ranged(View(context), 0f, 10f, 12f), ranged(View(context), 0f, 10f, -1f),
                ranged(TextView(context).apply { text = "Level" }, 0f, 5f, 3f))
        }
        // Values print as floats, so SeekBar progress 40 reads 40.0. The present rule reports 12.0
        // and -1.0 as present, and leaves range checks to the correct rule.
        assertEquals(listOf(
            "FOCUSABLE_VALUE_PRESENT SUCCESS SeekBar<> Value is present: 40.0",
            "FOCUSABLE_VALUE_PRESENT ERROR Spinner<> Value is missing",
            "FOCUSABLE_VALUE_PRESENT SUCCESS View<> Value is present: 12.0",
            "FOCUSABLE_VALUE_PRESENT SUCCESS View<> Value is present: -1.0",
            "FOCUSABLE_VALUE_CORRECT SUCCESS SeekBar<> Value 40.0 passed all checks",
            "FOCUSABLE_VALUE_CORRECT ERROR View<> Value 12.0 is above the maximum 10.0",
            "FOCUSABLE_VALUE_CORRECT ERROR View<> Value -1.0 is below the minimum 0.0",
            "FOCUSABLE_VALUE_CORRECT WARNING TextView<Level> Value 3.0 is unexpected for the role Text",
        ), results.map { it.line })
    }

    @Test
    fun languageRule() {
        // The first run has no locale config, so the app declares no languages.
        val undeclared = test(AbraLanguageAppPresentRule()) { column(context.button("Continue")) }
        // The declared locales are set through the LocaleManager between the two runs, so only the
        // second run sees them.
        Host().instrumentation.context.getSystemService(LocaleManager::class.java)!!.overrideLocaleConfig =
            LocaleConfig(LocaleList.forLanguageTags("en-US,de"))
        val declared = test(AbraLanguageAppPresentRule()) { column(context.button("Continue")) }
        // The language rule reports on the root FrameLayout. The declared locales are listed de
        // before en-US, not in their declared order.
        assertEquals(listOf(
            "LANGUAGE_APP_PRESENT ERROR FrameLayout<> ai.abra.sdk declares no languages",
            "LANGUAGE_APP_PRESENT SUCCESS FrameLayout<> ai.abra.sdk declares its languages: German (de), English (en-US)",
        ), (undeclared + declared).map { it.line })
    }

    @Test
    fun orientationRules() {
        // For each requested orientation, the portrait and landscape rules run together on the
        // same screen.
        val results = listOf(SCREEN_ORIENTATION_UNSPECIFIED, SCREEN_ORIENTATION_PORTRAIT, SCREEN_ORIENTATION_LANDSCAPE).map { orientation ->
            test(AbraOrientationPortraitRule(), AbraOrientationLandscapeRule(), orientation = orientation) {
                column(context.button("Continue"))
            }.map { "${it.metadata.type}" }
        }
        // UNSPECIFIED passes both rules. Locked portrait fails the landscape rule, and locked
        // landscape fails the portrait rule.
        assertEquals(listOf(listOf("SUCCESS", "SUCCESS"), listOf("SUCCESS", "ERROR"), listOf("ERROR", "SUCCESS")), results)
    }

    @Test
    fun targetSizeRules() {
        // Sizes are given in px, and the messages report the same numbers as dp, so 60 px reads 60
        // dp here.
        val results = test(AbraTargetSizeMinimumRule(), AbraTargetSizeEnhancedRule()) {
            place(context.button("Wide"), 0, 0, 60, 60)
            // Narrow sits right against Wide's right edge at x 60.
            place(context.button("Narrow"), 60, 0, 20, 60)
            place(context.button("Low"), 0, 100, 60, 20)
            // Small spans x 20 to 40 and y 120 to 140, so its top touches the bottom of Low at y
            // 120.
            place(context.button("Small"), 20, 120, 20, 20)
            // Spaced is far from every other target, so the minimum rule accepts it through 24 dp
            // of spacing.
            place(context.button("Spaced"), 200, 300, 20, 20)
        }
        // Narrow and Low fail on one side only. The enhanced rule repeats the same failures and
        // also fails Spaced, since it gives no spacing allowance.
        assertEquals(listOf(
            "TARGET_SIZE_MINIMUM SUCCESS Button<Wide> Target \"Wide\" is large enough: 60 x 60 dp",
            "TARGET_SIZE_MINIMUM ERROR Button<Narrow> Target \"Narrow\" is too narrow: 20 dp",
            "TARGET_SIZE_MINIMUM ERROR Button<Low> Target \"Low\" is too low: 20 dp",
            "TARGET_SIZE_MINIMUM ERROR Button<Small> Target \"Small\" is too small: 20 x 20 dp",
            "TARGET_SIZE_MINIMUM SUCCESS Button<Spaced> Target \"Spaced\" is small, but has 24 dp of spacing to other targets",
            "TARGET_SIZE_ENHANCED SUCCESS Button<Wide> Target \"Wide\" is large enough: 60 x 60 dp",
            "TARGET_SIZE_ENHANCED ERROR Button<Narrow> Target \"Narrow\" is too narrow: 20 dp",
            "TARGET_SIZE_ENHANCED ERROR Button<Low> Target \"Low\" is too low: 20 dp",
            "TARGET_SIZE_ENHANCED ERROR Button<Small> Target \"Small\" is too small: 20 x 20 dp",
            "TARGET_SIZE_ENHANCED ERROR Button<Spaced> Target \"Spaced\" is too small: 20 x 20 dp",
        ), results.map { it.line })
    }

    @Test
    fun rulesWithNothingToCheckAreInapplicable() {
        // Every Abra rule runs on a screen holding one bare View, which gives the element rules
        // nothing to check.
        val results = test(*AbraRulesBuilder().all().build().map { it as AbraRule }.toTypedArray()) { place(View(context), 0, 0) }
        // Every rule except the language rule and the two orientation rules returns one
        // INAPPLICABLE result with no elements, in enum order.
        assertEquals(AbraRules.entries - listOf(AbraRules.LANGUAGE_APP_PRESENT, AbraRules.ORIENTATION_PORTRAIT, AbraRules.ORIENTATION_LANDSCAPE),
            results.filter { it.metadata.type == ResultType.INAPPLICABLE && it.elements.isEmpty() }.map { it.metadata.rule })
        assertEquals(13, results.size)
    }
}
