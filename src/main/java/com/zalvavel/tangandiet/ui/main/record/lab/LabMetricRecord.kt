/*
 * Holds one lab measurement, with optional systolic and diastolic readings for blood pressure and
 * a level derived from the status text by default.
 */
package com.zalvavel.tangandiet.ui.main.record.lab

data class LabMetricRecord(
    val value: Float,
    val unit: String,
    val measuredAt: String,
    val status: String? = "",
    val level: LabMetricLevel? = LabMetricStatusMapper.levelOf(status),
    val systolic: Float? = null,
    val diastolic: Float? = null
) {
    val isBloodPressure: Boolean
        get() = systolic != null && diastolic != null

    /**
     * Trims the status, turning null into empty, and fills a null level from that text; returns
     * this same instance when both already match, otherwise a copy.
     */
    fun normalized(): LabMetricRecord {
        val normalizedStatus = status?.trim().orEmpty()
        val normalizedLevel = level ?: LabMetricStatusMapper.levelOf(normalizedStatus)
        return if (status == normalizedStatus && level == normalizedLevel) {
            this
        } else {
            copy(
                status = normalizedStatus,
                level = normalizedLevel
            )
        }
    }
}
