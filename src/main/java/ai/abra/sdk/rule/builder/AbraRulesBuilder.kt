/*
 * Turns members of the AbraRules enum, or whole status groups of them, into rule objects handed to
 * the inherited RulesBuilder add overloads. The enum-keyed add dispatches to one named method per
 * rule, and each named method builds a fresh rule object and passes it on, so both entry points
 * end in the same place. Every method returns the same builder through apply, so calls can be
 * chained in any order on one shared builder instance.
 */
package ai.abra.sdk.rule.builder

import ai.abra.sdk.rule.RuleStatus
import ai.abra.sdk.rule.abra.AbraRules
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

/**
 * Builder class that allows addition of Abra rules.
 */
public class AbraRulesBuilder: RulesBuilder<AbraRules>() {
    override fun add(rule: AbraRules): AbraRulesBuilder {
        // The when is an expression over an enum with no else branch, so the compiler demands a
        // branch for every AbraRules constant, and a constant added to the enum breaks compilation
        // here until it gets a mapping. For example, passing AbraRules.TARGET_SIZE_MINIMUM reaches
        // targetSizeMinimum, which adds one AbraTargetSizeMinimumRule and returns this builder.
        return when (rule) {
            AbraRules.FOCUSABLE_NAME_PRESENT -> focusableNamePresent()
            AbraRules.FOCUSABLE_NAME_CORRECT -> focusableNameCorrect()
            AbraRules.FOCUSABLE_ROLE_PRESENT -> focusableRolePresent()
            AbraRules.FOCUSABLE_ROLE_CORRECT -> focusableRoleCorrect()
            AbraRules.FOCUSABLE_VALUE_PRESENT -> focusableValuePresent()
            AbraRules.FOCUSABLE_VALUE_CORRECT -> focusableValueCorrect()
            AbraRules.FOCUSABLE_STATE_PRESENT -> focusableStatePresent()
            AbraRules.FOCUSABLE_STATE_CORRECT -> focusableStateCorrect()
            AbraRules.LANGUAGE_APP_PRESENT -> languageAppPresent()
            AbraRules.ORIENTATION_PORTRAIT -> orientationPortrait()
            AbraRules.ORIENTATION_LANDSCAPE -> orientationLandscape()
            AbraRules.TARGET_SIZE_MINIMUM -> targetSizeMinimum()
            AbraRules.TARGET_SIZE_ENHANCED -> targetSizeEnhanced()
        }
    }

    /**
     * Adds the Abra Focusable Name Present Rule, returning the current AbraRulesBuilder.
     */
    public fun focusableNamePresent(): AbraRulesBuilder {
        // apply runs the block with this builder as receiver and returns it, so add here resolves
        // to the inherited overload taking a rule object. Each call builds a new instance, so
        // calling the method twice hands over two separate objects.
        return apply { add(AbraFocusableNamePresentRule()) }
    }

    /**
     * Adds the Abra Focusable Name Correct Rule, returning the current AbraRulesBuilder.
     */
    public fun focusableNameCorrect(): AbraRulesBuilder {
        return apply { add(AbraFocusableNameCorrectRule()) }
    }

    /**
     * Adds the Abra Focusable Role Present Rule, returning the current AbraRulesBuilder.
     */
    public fun focusableRolePresent(): AbraRulesBuilder {
        return apply { add(AbraFocusableRolePresentRule()) }
    }

    /**
     * Adds the Abra Focusable Role Correct Rule, returning the current AbraRulesBuilder.
     */
    public fun focusableRoleCorrect(): AbraRulesBuilder {
        return apply { add(AbraFocusableRoleCorrectRule()) }
    }

    /**
     * Adds the Abra Focusable State Present Rule, returning the current AbraRulesBuilder.
     */
    public fun focusableStatePresent(): AbraRulesBuilder {
        return apply { add(AbraFocusableStatePresentRule()) }
    }

    /**
     * Adds the Abra Focusable State Correct Rule, returning the current AbraRulesBuilder.
     */
    public fun focusableStateCorrect(): AbraRulesBuilder {
        return apply { add(AbraFocusableStateCorrectRule()) }
    }

    /**
     * Adds the Abra Focusable Value Present Rule, returning the current AbraRulesBuilder.
     */
    public fun focusableValuePresent(): AbraRulesBuilder {
        return apply { add(AbraFocusableValuePresentRule()) }
    }

    /**
     * Adds the Abra Focusable Value Correct Rule, returning the current AbraRulesBuilder.
     */
    public fun focusableValueCorrect(): AbraRulesBuilder {
        return apply { add(AbraFocusableValueCorrectRule()) }
    }

    /**
     * Adds the Abra Language App Present Rule, returning the current AbraRulesBuilder.
     */
    public fun languageAppPresent(): AbraRulesBuilder {
        return apply { add(AbraLanguageAppPresentRule()) }
    }

    /**
     * Adds the Abra Orientation Portrait Rule, returning the current AbraRulesBuilder.
     */
    public fun orientationPortrait(): AbraRulesBuilder {
        // Portrait and landscape are separate rule classes, so a chain may add either, both or
        // neither of them.
        return apply { add(AbraOrientationPortraitRule()) }
    }

    /**
     * Adds the Abra Orientation Landscape Rule, returning the current AbraRulesBuilder.
     */
    public fun orientationLandscape(): AbraRulesBuilder {
        return apply { add(AbraOrientationLandscapeRule()) }
    }

    /**
     * Adds the Abra Target Size Minimum Rule, returning the current AbraRulesBuilder.
     */
    public fun targetSizeMinimum(): AbraRulesBuilder {
        return apply { add(AbraTargetSizeMinimumRule()) }
    }

    /**
     * Adds the Abra Target Size Enhanced Rule, returning the current AbraRulesBuilder.
     */
    public fun targetSizeEnhanced(): AbraRulesBuilder {
        return apply { add(AbraTargetSizeEnhancedRule()) }
    }

    /**
     * Adds all rules with any of the given [statuses] in the enum [AbraRules], returning the current AbraRulesBuilder.
     */
    override fun all(statuses: List<RuleStatus>): AbraRulesBuilder {
        // Returns this builder after handing over a single list, rather than calling the
        // enum-keyed add once per matching constant.
        return apply {
            // entries lists the constants in declaration order, so the filtered list keeps that
            // order and holds each constant at most once, even when statuses repeats a value. An
            // empty statuses list yields an empty list, which is still passed to add.
            add(AbraRules.entries.filter {
                // The exhaustive when above shows there are thirteen constants, so this membership
                // test scans statuses once for each of the thirteen; a constant is kept only when
                // its status equals one of the given values.
                statuses.contains(it.status)
            })
        }
    }
}
