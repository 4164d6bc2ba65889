/*
 * Stand-in for the device's locale service on the Robolectric host (registered in
 * src/test/resources/robolectric.properties): it keeps the locale config that the app declares at
 * run time with LocaleManager.setOverrideLocaleConfig and answers it to getOverrideLocaleConfig,
 * which LocaleConfig(context) reads first. Each test runs a new application, which starts with none.
 */
package ai.abra.sdk.device

import android.app.Application
import android.app.LocaleConfig
import android.app.LocaleManager
import android.os.Build
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLocaleManager
import java.util.WeakHashMap

@Implements(value = LocaleManager::class, minSdk = Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
class DeviceLocaleManager : ShadowLocaleManager() {

    @Implementation
    protected fun setOverrideLocaleConfig(config: LocaleConfig?) {
        overrideLocaleConfigs[RuntimeEnvironment.getApplication()] = config
    }

    @Implementation
    protected fun getOverrideLocaleConfig(): LocaleConfig? = overrideLocaleConfigs[RuntimeEnvironment.getApplication()]

    companion object {
        private val overrideLocaleConfigs = WeakHashMap<Application, LocaleConfig?>()
    }
}
