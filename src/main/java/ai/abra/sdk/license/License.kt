/*
 * Holds a license key, an inclusive date range and identifier patterns, and checks one identifier
 * against them. The secondary constructor parses ISO yyyy-MM-dd strings. validate checks today's
 * date against the range, then matches the identifier against the wildcard patterns, and throws
 * LicenseException on either failure.
 */
package ai.abra.sdk.license

import java.time.LocalDate
import java.time.format.DateTimeFormatter

internal data class License(
    val licenseKey: String,
    val startDate: LocalDate,
    val endDate: LocalDate,
    val identifiers: List<String>
) {
    companion object {
        private val dateFormatter: DateTimeFormatter =
            DateTimeFormatter.ISO_LOCAL_DATE
    }

    constructor(
        licenseKey: String,
        startDate: String,
        endDate: String,
        identifiers: List<String>
    ) : this(
        licenseKey = licenseKey,
        startDate = LocalDate.parse(startDate, dateFormatter),
        endDate = LocalDate.parse(endDate, dateFormatter),
        identifiers = identifiers
    )

    internal fun validate(identifier: String) {
        if (!isActive()) {
            throw LicenseException("License '${this.licenseKey}' has expired.")
        }
        if (!isValid(identifier)) {
            throw LicenseException("License '${this.licenseKey}' is invalid for identifier '$identifier'.")
        }
    }

    private fun isActive(): Boolean {
        val today = LocalDate.now()
        // Both bounds are inclusive, so the license is active on its start and end days, and
        // "today" comes from the system default clock and zone.
        return !today.isBefore(startDate) && !today.isAfter(endDate)
    }

    private fun isValid(identifier: String): Boolean {
        // An empty list rejects every identifier.
        if (identifiers.isEmpty()) return false
        return identifiers.any { matches(it, identifier) }
    }

    /**
     * Pattern "com.*.ap?" becomes "^com\..*\.ap.$", which matches all of "com.x.app" but not
     * "com.x.apps".
     */
    private fun matches(pattern: String, identifier: String): Boolean {
        val regex = pattern
            .replace(".", "\\.")   // escape literal dots
            .replace("?", ".")     // ? → any single character
            .replace("*", ".*")    // * → any sequence

        val finalRegex = "^$regex$" // anchor at start and end
        return Regex(finalRegex).matches(identifier)
    }

    override fun toString(): String {
        return "License <${this.licenseKey}>"
    }
}
