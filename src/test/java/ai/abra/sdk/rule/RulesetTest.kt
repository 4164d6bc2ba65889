/*
 * Checks Ruleset's JSON form. Reading maps the rule ids into the Abra and Google enums, writing
 * puts abra before google, and reading the written form gives back an equal ruleset. The test also
 * replays how rules are built from a ruleset and checks that unknown ids are rejected.
 */
package ai.abra.sdk.rule

import ai.abra.sdk.rule.abra.AbraRules.FOCUSABLE_NAME_PRESENT
import ai.abra.sdk.rule.abra.AbraRules.ORIENTATION_PORTRAIT
import ai.abra.sdk.rule.builder.AbraRulesBuilder
import ai.abra.sdk.rule.builder.GoogleRulesBuilder
import ai.abra.sdk.rule.google.GoogleRules.CLASS_NAME
import ai.abra.sdk.rule.google.GoogleRules.TOUCH_TARGET_SIZE
import com.squareup.moshi.JsonDataException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RulesetTest {

    @Test
    fun aRulesetReadsBackAndBuildsItsRulesAbraFirst() {
        // Key order in the input does not matter. Ids map to enum entries in list order: 27 and 93
        // to ORIENTATION_PORTRAIT and FOCUSABLE_NAME_PRESENT, 12 and 1 to TOUCH_TARGET_SIZE and
        // CLASS_NAME.
        val ruleset = Ruleset.from("""{"google":["12","1"],"abra":["27","93"]}""")!!
        assertEquals(Ruleset(listOf(ORIENTATION_PORTRAIT, FOCUSABLE_NAME_PRESENT), listOf(TOUCH_TARGET_SIZE, CLASS_NAME)), ruleset)
        assertEquals("""{"abra":["27","93"],"google":["12","1"]}""", ruleset.toJSON())
        assertEquals(ruleset, Ruleset.from(ruleset.toJSON()))

        // What Abra.rules(ruleset) does behind the licence.
        val rules = listOf(
            AbraRulesBuilder().apply { ruleset.abra.forEach { add(it) } }.build(),
            GoogleRulesBuilder().apply { ruleset.google.forEach { add(it) } }.build(),
        ).flatten()
        // The built rules keep the ruleset's order, with the Abra list first.
        assertEquals(ruleset.abra + ruleset.google, rules.map { it.rule })

        for ((json, message) in listOf(
            """{"abra":["999"]}""" to "Unknown Abra rule: 999",
            """{"google":["012"]}""" to "Unknown Google rule: 012",
        )) {
            // Ids match as whole strings, so 012 is unknown even though 12 is known. Moshi reports
            // it as a JsonDataException whose cause is a NoSuchElementException naming the id.
            val error = assertThrows(JsonDataException::class.java) { Ruleset.from(json) }
            assertEquals(message, (error.cause as NoSuchElementException).message)
        }
    }
}
