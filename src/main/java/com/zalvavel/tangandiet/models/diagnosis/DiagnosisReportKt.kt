@file:JvmName("DiagnosisReportKt")

package com.zalvavel.tangandiet.models.diagnosis

import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

private val REPORT_DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy.MM.dd")

internal fun formatReportDate(raw: String?): String? {
    if (raw.isNullOrBlank()) return null
    return try {
        OffsetDateTime.parse(raw).format(REPORT_DATE_FORMATTER)
    } catch (e: Exception) {
        // A timestamp without an offset keeps its first ten characters with dashes turned to dots,
        // so yyyy-MM-dd HH:mm becomes yyyy.MM.dd.
        raw.take(10).replace('-', '.')
    }
}
