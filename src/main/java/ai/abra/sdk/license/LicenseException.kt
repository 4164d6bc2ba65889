/*
 * Defines the security exceptions raised by license checks, each variant building a fixed
 * user-facing message from its fields.
 */
package ai.abra.sdk.license

import java.net.URL

open class LicenseException(error: String, throwable: Throwable? = null) :
    SecurityException(error, throwable) {

    data object Malformed : LicenseException("The provided configuration could not be used. Please check that it does not contain any unsupported characters.")

    /**
     * Thrown by Licensing.validated when no acceptable validation time is cached.
     */
    data object Inactive : LicenseException("Abra instance has not been activated, use Abra(config:) to obtain a valid instance.")

    /**
     * Falls back to the whole URL when it has no host.
     */
    data class Failure(val url: URL, val error: String) : LicenseException("Could not reach the licensing server at '${url.host ?: url}'. Error: $error")

    /**
     * Licensing passes license and organisation through mask() before building this.
     */
    data class Invalid(val license: String, val organisation: String, val identifier: String, val statusCode: Int) :
        LicenseException("License '$license' is invalid for the organisation id '$organisation' and app identifier '$identifier' (status code: $statusCode). Visit https://vendor.example/sdk to purchase a license or contact support@vendor.example to get help.")

}
