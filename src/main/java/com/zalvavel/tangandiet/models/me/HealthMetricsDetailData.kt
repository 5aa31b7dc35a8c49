/*
 * Holds a weight comparison between a current and an earlier reading, with per-metric indicators
 * and standard-range lists for each body metric. Every field is nullable and defaults to null, so
 * any subset may be absent and a no-argument instance is valid.
 */
package com.zalvavel.tangandiet.models.me

data class HealthMetricsDetailData(
    val currentWeight: Float? = null,
    val compareWeight: Float? = null,
    val totalDiff: Float? = null,
    val trend: String? = null,
    val currentTime: String? = null,
    val compareTime: String? = null,
    val diffDays: Int? = null,
    val indicators: List<HealthMetricIndicator>? = null,
    val weightStandardArray: List<Double>? = null,
    val bmiStandardArray: List<Double>? = null,
    val bodyFatStandardArray: List<Double>? = null,
    val muscleStandardArray: List<Double>? = null,
    val muscleKgStandardArray: List<Double>? = null,
    val waterStandardArray: List<Double>? = null,
    val visceralFatStandardArray: List<Double>? = null,
    val bmrStandardArray: List<Double>? = null,
    val boneStandardArray: List<Double>? = null,
    val proteinStandardArray: List<Double>? = null,
    val subcutaneousFatStandardArray: List<Double>? = null,
    val skeletalMuscleStandardArray: List<Double>? = null,
    val skeletalMuscleKgStandardArray: List<Double>? = null
) {
    /**
     * Trend is a plain String, so these three constants are the named values, but nothing here
     * rejects other strings.
     */
    companion object {
        const val TREND_UP = "UP"
        const val TREND_DOWN = "DOWN"
        const val TREND_FLAT = "FLAT"
    }
}
