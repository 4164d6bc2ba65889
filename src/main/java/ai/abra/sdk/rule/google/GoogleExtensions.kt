/*
 * Exposes a check result's metadata as a HashMapResultMetadata, or null when it has no metadata.
 */
package ai.abra.sdk.rule.google

import com.google.android.apps.common.testing.accessibility.framework.AccessibilityHierarchyCheckResult
import com.google.android.apps.common.testing.accessibility.framework.HashMapResultMetadata

val AccessibilityHierarchyCheckResult.data: HashMapResultMetadata?
    get() = metadata?.let {
        // Metadata of any other type also gives null instead of throwing.
        it as? HashMapResultMetadata
    }
