/*
 * Stand-ins for members of ATF's hierarchy classes that ATF 3.1.2 (the version served) lacks.
 * 3.1.2 records no rendering info, screen reader focusability, text size unit or state
 * description; those read as absent. The font scale is the device's own.
 */
package ai.abra.sdk.snapshot.google

import android.content.res.Resources
import com.google.android.apps.common.testing.accessibility.framework.uielement.AccessibilityHierarchyAndroid
import com.google.android.apps.common.testing.accessibility.framework.uielement.DeviceState
import com.google.android.apps.common.testing.accessibility.framework.uielement.ViewHierarchyElement

internal fun AccessibilityHierarchyAndroid.BuilderAndroid.setObtainRenderingInfo(obtain: Boolean) = this

internal val DeviceState.fontScale: Float?
    get() = Resources.getSystem().configuration.fontScale

internal val ViewHierarchyElement.isScreenReaderFocusable: Boolean
    get() = false

internal val ViewHierarchyElement.textSizeUnit: Int?
    get() = null

internal val ViewHierarchyElement.stateDescription: CharSequence?
    get() = null
