/*
 * Walks three licence failures in order: a server that refuses, then no server answering, then
 * validation with no activation that ever succeeded.
 */
package ai.abra.sdk.license

import ai.abra.sdk.Abra
import ai.abra.sdk.AbraConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LicensingTest {

    private val config = AbraConfig(organisation = "ORG-0123-4567", license = "LICENSE-0123-4567", identifier = "ai.abra.sdk")

    @Test
    fun refusalIsInvalidAndMaskedNoServerIsFailureNeverActivatedIsInactive() {
        RefusingLicenseServer().use { server ->
            server.serve()
            val refused = assertThrows(LicenseException.Invalid::class.java) { runBlocking { Abra(config) } }
            // The 403 refusal carries the licence and organisation masked between their first and
            // last four characters. The 17-character licence becomes LICE plus 9 asterisks plus
            // 4567, and the 13-character organisation becomes ORG- plus 5 asterisks plus 4567.
            assertEquals(LicenseException.Invalid("LICE*********4567", "ORG-*****4567", "ai.abra.sdk", 403), refused)
        }
        // The server is closed now, so nothing answers at its address.
        assertThrows(LicenseException.Failure::class.java) { runBlocking { Abra(config) } }
        // validated throws Inactive because neither construction above succeeded.
        assertThrows(LicenseException.Inactive::class.java) { Licensing.validated(config) }
    }
}
