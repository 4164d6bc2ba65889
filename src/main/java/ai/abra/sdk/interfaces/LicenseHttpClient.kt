/*
 * Single-method abstraction for a license request returning code and body.
 */
package ai.abra.sdk.interfaces

fun interface LicenseHttpClient {

    fun execute(url: String, organisationIdentifier: String): LicenseResponse

}
