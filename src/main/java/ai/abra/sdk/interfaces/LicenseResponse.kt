/*
 * Plain value pairing an HTTP-style status code with response text.
 */
package ai.abra.sdk.interfaces

data class LicenseResponse(val code: Int, val body: String)
