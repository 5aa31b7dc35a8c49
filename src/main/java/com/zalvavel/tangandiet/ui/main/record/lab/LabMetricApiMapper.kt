/*
 * Turns a latest health-indicator item into a LabMetricRecord, or null when it has neither a
 * measured nor a recorded time, or no positive reading. A positive systolic and diastolic pair
 * becomes a blood-pressure record.
 */
package com.zalvavel.tangandiet.ui.main.record.lab

import com.zalvavel.tangandiet.models.me.HealthIndicatorLatestItem

fun HealthIndicatorLatestItem.toLabMetricRecord(): LabMetricRecord? {
    val measured = measuredAt.takeIf { !it.isNullOrBlank() }
        ?: recordedAt.takeIf { !it.isNullOrBlank() }
        ?: return null
    val sys = systolic?.takeIf { it > 0f }
    val dia = diastolic?.takeIf { it > 0f }
    // Both pressures positive: value carries systolic, and the unit falls back to mmHg.
    if (sys != null && dia != null) {
        return LabMetricRecord(
            value = sys,
            unit = unit?.trim()?.takeIf { it.isNotBlank() } ?: "mmHg",
            measuredAt = measured.take(10),
            status = status?.trim()?.takeIf { it.isNotEmpty() },
            systolic = sys,
            diastolic = dia,
        )
    }
    // Otherwise a single positive value is required; zero, negative or missing gives null.
    val num = value?.takeIf { it > 0f } ?: return null
    return LabMetricRecord(
        value = num,
        unit = unit?.trim().orEmpty(),
        measuredAt = measured.take(10),
        status = status?.trim()?.takeIf { it.isNotEmpty() },
    )
}
