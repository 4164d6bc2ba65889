/*
 * Catalogues the Google accessibility rules the SDK exposes through the shared Rules interface,
 * with one enum entry per rule carrying a string identifier, title, description and status. Each
 * check class in this package picks its entry as its rule, so the entry is what ties a check's
 * findings back to this metadata. The companion lookup turns a stored identifier string back into
 * an entry, and every entry reports the same vendor.
 */
package ai.abra.sdk.rule.google

import ai.abra.sdk.rule.RuleStatus
import ai.abra.sdk.rule.Rules
import ai.abra.sdk.rule.Vendor

/**
 * Identifiers run from "1" to "14" in declaration order and must stay unique, because from returns
 * the first entry whose identifier matches and would hide any later duplicate; every entry is
 * currently AVAILABLE.
 */
enum class GoogleRules(
    override val identifier: String,
    override val title: String,
    override val description: String,
    override val status: RuleStatus
) : Rules {

    CLASS_NAME(
        identifier = "1",
        title = "Class name",
        description = "Elements should have an appropriate className set in their AccessibilityNodeInfo.",
        status = RuleStatus.AVAILABLE,
    ),

    CLICKABLE_SPAN(
        identifier = "2",
        title = "Clickable span",
        description = "Links should not be displayed using a ClickableSpan before Android 8.0 (API level 26).",
        status = RuleStatus.AVAILABLE,
    ),

    DUPLICATE_CLICKABLE_BOUNDS(
        identifier = "3",
        title = "Duplicate clickable bounds",
        description = "Multiple interactive items should not be displayed at the same location.",
        status = RuleStatus.AVAILABLE,
    ),

    DUPLICATE_SPEAKABLE_TEXT(
        identifier = "4",
        title = "Duplicate speakable text",
        description = "Multiple elements should not have the same label.",
        status = RuleStatus.AVAILABLE,
    ),

    EDITABLE_CONTENT_DESCRIPTION(
        identifier = "5",
        title = "Editable content description",
        description = "A contentDescription should be set for editable views.",
        status = RuleStatus.AVAILABLE,
    ),

    IMAGE_CONTRAST(
        identifier = "6",
        title = "Image contrast",
        description = "The contrast between foreground and background colors in images should be 3.0:1 or higher.",
        status = RuleStatus.AVAILABLE,
    ),

    LINK_PURPOSE_UNCLEAR(
        identifier = "7",
        title = "Link purpose unclear",
        description = "The label of links should be clear.",
        status = RuleStatus.AVAILABLE,
    ),

    REDUNDANT_DESCRIPTION(
        identifier = "8",
        title = "Redundant description",
        description = "The label of views should not contain redundant information about its type, state or actions.",
        status = RuleStatus.AVAILABLE,
    ),

    SPEAKABLE_TEXT_PRESENT(
        identifier = "9",
        title = "Speakable text present",
        description = "Views should have speakable text that describes their purpose or content.",
        status = RuleStatus.AVAILABLE,
    ),

    TEXT_CONTRAST(
        identifier = "10",
        title = "Text contrast",
        description = "Text should have sufficient contrast against its background.",
        status = RuleStatus.AVAILABLE,
    ),

    TEXT_SIZE(
        identifier = "11",
        title = "Text size",
        description = "Text should scale and have sufficient space to grow in size.",
        status = RuleStatus.AVAILABLE,
    ),

    TOUCH_TARGET_SIZE(
        identifier = "12",
        title = "Touch target size",
        description = "Touch targets should have a minimum size of 48x48 density-independent pixels (dp).",
        status = RuleStatus.AVAILABLE,
    ),

    TRAVERSAL_ORDER(
        identifier = "13",
        title = "Traversal order",
        description = "Accessibility services should move their focus through the elements on the screen in a logical order.",
        status = RuleStatus.AVAILABLE,
    ),

    UNEXPOSED_TEXT(
        identifier = "14",
        title = "Unexposed text",
        description = "All displayed text should be exposed to accessibility services.",
        status = RuleStatus.AVAILABLE,
    ),

    /**
     * The semicolon ends the entry list, which lets the vendor property and the companion below be
     * declared as enum members.
     */
    ;

    /**
     * Vendor is fixed for every entry rather than passed to the constructor, so a new rule cannot
     * be given another vendor here.
     */
    override val vendor = Vendor.GOOGLE

    companion object {
        /**
         * Scans entries in declaration order with an exact, case-sensitive string match:
         * from("12") returns TOUCH_TARGET_SIZE, while "15", "012" or an empty string throws
         * NoSuchElementException instead of returning null.
         */
        fun from(identifier: String): GoogleRules =
            entries.firstOrNull { it.identifier == identifier }
                ?: throw NoSuchElementException("Unknown Google rule: $identifier")
    }
}
