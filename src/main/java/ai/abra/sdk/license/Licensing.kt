/*
 * Checks a configuration against a remote licensing endpoint and records each success in a shared
 * in-memory cache. validate must succeed for a config before validated is called for it; otherwise
 * validated throws Inactive. The cache is the only link between the two.
 */
package ai.abra.sdk.license

import ai.abra.sdk.AbraConfig
import ai.abra.sdk.extensions.mask
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object Licensing {

    /**
     * Maps each successfully validated config to the epoch-millisecond time of its check.
     */
    internal val cache = ConcurrentHashMap<AbraConfig, Long>()

    private const val product = "sdk-android"

    internal var scheme: String = "https"
    internal var host: String   = "api.vendor.example"

    internal suspend fun validate(config: AbraConfig) {
        withContext(Dispatchers.IO) {

            val url = URI(scheme, host, "/v1/licenses/${config.license}/validate", "identifier=${config.identifier}&product=${product}", null).toURL()

            val connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            // Both timeouts are 10 seconds, and a timeout surfaces as an IOException that becomes
            // Failure.
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            connection.setRequestProperty("X-Organisation-Identifier", config.organisation)
            connection.setRequestProperty("X-Abra-Platform", "android")
            connection.setRequestProperty("X-Abra-Sdk-Version", "1.6.1")

            val code = try {
                connection.responseCode
            } catch (error: IOException) {
                throw LicenseException.Failure(url, error.message ?: "Unknown error")
            } finally {
                connection.disconnect()
            }

            // Any status other than 200, such as 204 or 404, throws Invalid with that code and
            // leaves the cache unchanged.
            if (code != 200) {
                throw LicenseException.Invalid(license = config.license.mask(), organisation = config.organisation.mask(), identifier = config.identifier, statusCode = code)
            }

            cache[config] = System.currentTimeMillis()
        }
    }

    internal fun validated(config: AbraConfig) {

        val timestamp = cache[config]

        if (timestamp != null) {
            // A validation time in the future is not accepted
            if (timestamp > System.currentTimeMillis()) {
                throw LicenseException.Inactive
            } else {
                return
            }
        } else {
            throw LicenseException.Inactive
        }

    }
}
