/*
 * Collects rules for a chosen rule set version by chaining per-version steps. Each step first runs
 * the step for the version below it, then has the shared GoogleRulesBuilder register its own new
 * checks, appends what that builder builds, and resets it. Rules gather in one list, and build
 * hands that list back.
 */
package ai.abra.sdk.rule.builder.ruleset

import ai.abra.sdk.rule.Rule
import ai.abra.sdk.rule.builder.GoogleRulesBuilder
import ai.abra.sdk.rule.builder.ruleset.GoogleRuleSet.PRERELEASE
import ai.abra.sdk.rule.builder.ruleset.GoogleRuleSet.VERSION_1_0
import ai.abra.sdk.rule.builder.ruleset.GoogleRuleSet.VERSION_2_0
import ai.abra.sdk.rule.builder.ruleset.GoogleRuleSet.VERSION_3_0
import ai.abra.sdk.rule.builder.ruleset.GoogleRuleSet.VERSION_3_1
import ai.abra.sdk.rule.builder.ruleset.GoogleRuleSet.VERSION_4_0

class GoogleRuleSetBuilder(private val googleBuilder: GoogleRulesBuilder) {

    /**
     * Grows through += as each step appends its batch, so calling build before withVersion gives
     * an empty list.
     */
    private var rules: List<Rule> = listOf()

    /**
     * Picks VERSION_4_0; PRERELEASE is the only later entry, and it is not chosen here.
     */
    fun latest() = withVersion(VERSION_4_0)

    /**
     * Example: VERSION_3_1 runs the 1.0, 2.0, 3.0 and 3.1 steps in that order, making 5+3+3+1 = 12
     * check calls. Returns this so calls can be chained.
     */
    fun withVersion(version: GoogleRuleSet): GoogleRuleSetBuilder {
        return when (version) {
            VERSION_1_0 -> versionOnePointZero()
            VERSION_2_0 -> versionTwoPointZero()
            VERSION_3_0 -> versionThreePointZero()
            VERSION_3_1 -> versionThreePointOne()
            VERSION_4_0 -> versionFourPointZero()
            PRERELEASE -> versionPreRelease()
        }
    }

    /**
     * Builds the whole 4.0 chain first, then adds one check on top.
     */
    private fun versionPreRelease(): GoogleRuleSetBuilder {
        versionFourPointZero()
        rules += googleBuilder.apply {
            unexposedText()
        }.build()
        // Resets the builder after its batch is taken, so the next step starts from a reset
        // builder.
        googleBuilder.reset()
        return this
    }

    private fun versionFourPointZero(): GoogleRuleSetBuilder {
        versionThreePointOne()
        rules += googleBuilder.apply {
            textSize()
        }.build()
        googleBuilder.reset()
        return this
    }

    private fun versionThreePointOne(): GoogleRuleSetBuilder {
        versionThreePointZero()
        rules += googleBuilder.apply {
            linkPurposeUnclear()
        }.build()
        googleBuilder.reset()
        return this
    }

    private fun versionThreePointZero(): GoogleRuleSetBuilder {
        versionTwoPointZero()
        rules += googleBuilder.apply {
            imageContrast()
            className()
            traversalOrder()
        }.build()
        googleBuilder.reset()
        return this
    }

    private fun versionTwoPointZero(): GoogleRuleSetBuilder {
        versionOnePointZero()
        rules += googleBuilder.apply {
            clickableSpan()
            duplicateClickableBounds()
            redundantDescription()
        }.build()
        googleBuilder.reset()
        return this
    }

    /**
     * This is the base of the chain, the only step that calls no other step, so every version
     * starts with these five checks.
     */
    private fun versionOnePointZero(): GoogleRuleSetBuilder {
        rules += googleBuilder.apply {
            speakableTextPresent()
            editableContentDesc()
            touchTargetSize()
            duplicateSpeakableText()
            textContrast()
        }.build()
        googleBuilder.reset()
        return this
    }

    internal fun build() = rules
}
