/*
 * Converts a raw report timestamp into a dotted year.month.day string, returning null when the
 * input is null or blank.
 */
package com.zalvavel.tangandiet.models.diagnosis

import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

private val REPORT_DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy.MM.dd")

internal fun formatReportDate(raw: String?): String? {
    if (raw.isNullOrBlank()) return null
    return try {
        OffsetDateTime.parse(raw).format(REPORT_DATE_FORMATTER)
    } catch (_: Exception) {
        // Fallback for text that fails to parse: keeps the first ten characters and swaps hyphens
        // for dots.
        raw.take(10).replace('-', '.')
    }
}
