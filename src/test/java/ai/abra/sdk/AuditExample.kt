/*
 * Runs a whole audit of the sample screen under Robolectric. It first builds Abra against a local
 * server that refuses the licence and prints the refusal. It then builds every Abra and Google
 * rule and asks each composer for the snapshots its own rules need, deduplicated, so each snapshot
 * type is taken once. Last, it prints one line per result. The activity is set up first so the
 * composers have a screen to capture.
 */
package ai.abra.sdk

import ai.abra.sdk.license.LicenseException
import ai.abra.sdk.license.RefusingLicenseServer
import ai.abra.sdk.rule.abra.AbraRule
import ai.abra.sdk.rule.builder.AbraRulesBuilder
import ai.abra.sdk.rule.builder.GoogleRulesBuilder
import ai.abra.sdk.rule.emoji
import ai.abra.sdk.rule.google.GoogleRule
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The example: `mvn -B test -Dtest=AuditExample`. It shows the sample screen, asks Abra(config),
 * which the licensing server refuses, then does behind the licence what Abra.audit does.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AuditExample {

    @Test
    fun audit() {
        Robolectric.buildActivity(SampleActivity::class.java).setup()

        RefusingLicenseServer().use { server ->
            server.serve()
            try {
                // Abra's construction runs in a coroutine, so runBlocking waits for it. The
                // refusal surfaces as a LicenseException, which is printed rather than failing the
                // example.
                runBlocking { Abra(AbraConfig(organisation = "ORG-0001", license = "LICENSE-0001", identifier = "ai.abra.sdk")) }
            } catch (error: LicenseException) {
                println("Abra(config): ${error.message}")
            }
        }

        val host = Host()
        // The two lists are joined Abra first, so the printed results come out Abra rules first,
        // then Google rules.
        val rules = AbraRulesBuilder().all().build() + GoogleRulesBuilder().all().build()
        val abraSnapshots = host.abraComposer.retrieveSnapshots(
            rules.filterIsInstance<AbraRule>().flatMap { it.requiredSnapshots }.distinct())
        val googleSnapshots = host.googleComposer.retrieveSnapshots(
            rules.filterIsInstance<GoogleRule>().flatMap { it.requiredSnapshots }.distinct())

        // Each rule is tested against the snapshot map of its own composer. Any rule that is not
        // an AbraRule is cast to GoogleRule.
        rules.flatMap { if (it is AbraRule) it.test(abraSnapshots) else (it as GoogleRule).test(googleSnapshots) }
            .forEach { println("${it.metadata.type.emoji} ${it.metadata.rule.title}: ${it.metadata.message}") }
    }
}
