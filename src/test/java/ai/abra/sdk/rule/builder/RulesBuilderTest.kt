/*
 * Tests the two rule builders: all() yields each enum entry once in declaration order, adding an
 * already included rule leaves that list unchanged, remove drops only that rule, and the full
 * Google set builds 14 rules.
 */
package ai.abra.sdk.rule.builder

import ai.abra.sdk.rule.abra.AbraRules
import ai.abra.sdk.rule.google.GoogleRules
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RulesBuilderTest {

    @Test
    fun allBuildsEachRuleOnceInOrderAndRemoveTakesOneOut() {
        val abra = AbraRulesBuilder().all().add(AbraRules.FOCUSABLE_NAME_PRESENT).build()
        assertEquals(AbraRules.entries.toList(), abra.map { it.rule })

        val google = GoogleRulesBuilder().all().remove(GoogleRules.TEXT_SIZE).build()
        assertEquals(GoogleRules.entries - GoogleRules.TEXT_SIZE, google.map { it.rule })
        assertEquals(14, GoogleRulesBuilder().all().build().size)
    }
}
