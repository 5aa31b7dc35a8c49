package com.zalvavel.tangandiet.models.me

/**
 * Dữ liệu tóm tắt cân nặng — field nullable + default null.
 *
 * **Status enum**:
 * - "INCREASE"
 * - "DECREASE"
 * - "NEW_USER"
 */
data class WeightSummaryData(
    val currentWeight: Float? = null,
    val recordDate: String? = null,
    val status: String? = null,
    val initialWeight: Float? = null,
    val diffFromInit: Float? = null,
    val bmi: Float? = null,
    val bodyFatPct: Float? = null
) {
    /**
     * Status stays a nullable String, so it may hold null or values other than these three
     * constants.
     */
    companion object {
        const val STATUS_INCREASE = "INCREASE"
        const val STATUS_DECREASE = "DECREASE"
        const val STATUS_NEW_USER = "NEW_USER"
    }
}
