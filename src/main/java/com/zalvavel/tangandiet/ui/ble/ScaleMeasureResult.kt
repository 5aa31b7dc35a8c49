/*
 * Holds one body-composition reading from a Bluetooth scale and turns it into a
 * BodyMetricsRequest. Only weight is required. Every other metric, its status text and its
 * standard-range list may be null and is passed through as given. The conversion tags the request
 * with the fixed source "ble_scale", runs each status string through HealthMetricStatusNormalizer
 * together with a metric label, and appends the optional user id last.
 */
package com.zalvavel.tangandiet.ui.ble

import com.zalvavel.tangandiet.models.me.BodyMetricsRequest
import com.zalvavel.tangandiet.ui.main.record.HealthMetricStatusNormalizer

/**
 * Weight is the only non-null value, so a reading with no body-composition data still converts to
 * a request that carries weight alone, with nulls elsewhere. toBodyMetricsRequest passes its
 * arguments by position, and many fields share the types Float?, String? or List<Double>?.
 * Swapping two of them here or in BodyMetricsRequest therefore still compiles but files values
 * under the wrong metric.
 */
data class ScaleMeasureResult(
    val weightKg: Float,
    val heightCm: Float? = null,
    val bmi: Float? = null,
    val bodyFatPct: Float? = null,
    val leanBodyKg: Float? = null,
    val visceralFat: Float? = null,
    val subcutaneousFatPct: Float? = null,
    val waterPct: Float? = null,
    val skeletalMusclePct: Float? = null,
    val skeletalMuscleKg: Float? = null,
    val boneKg: Float? = null,
    val proteinPct: Float? = null,
    val musclePct: Float? = null,
    val muscleKg: Float? = null,
    val bmr: Int? = null,
    val weightStatus: String? = null,
    val bmiStatus: String? = null,
    val bodyFatStatus: String? = null,
    val visceralFatStatus: String? = null,
    val subcutaneousFatStatus: String? = null,
    val waterStatus: String? = null,
    val muscleStatus: String? = null,
    val muscleKgStatus: String? = null,
    val skeletalMuscleStatus: String? = null,
    val skeletalMuscleKgStatus: String? = null,
    val boneStatus: String? = null,
    val proteinStatus: String? = null,
    val bmrStatus: String? = null,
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
    val skeletalMuscleKgStandardArray: List<Double>? = null,
) {
    // Arguments follow the BodyMetricsRequest constructor order.
    fun toBodyMetricsRequest(userId: String? = null) = BodyMetricsRequest(
        weightKg,
        bmi,
        bodyFatPct,
        visceralFat,
        subcutaneousFatPct,
        waterPct,
        musclePct,
        muscleKg,
        skeletalMusclePct,
        skeletalMuscleKg,
        leanBodyKg,
        boneKg,
        proteinPct,
        bmr,
        "ble_scale",
        status("体重", weightStatus),
        status("BMI", bmiStatus),
        status("体脂率", bodyFatStatus),
        status("内脏脂肪", visceralFatStatus),
        status("皮下脂肪率", subcutaneousFatStatus),
        status("水分率", waterStatus),
        status("肌肉率", muscleStatus),
        status("肌肉量", muscleKgStatus),
        status("骨骼肌率", skeletalMuscleStatus),
        status("骨骼肌量", skeletalMuscleKgStatus),
        status("骨量", boneStatus),
        status("蛋白质率", proteinStatus),
        status("基础代谢", bmrStatus),
        weightStandardArray,
        bmiStandardArray,
        bodyFatStandardArray,
        muscleStandardArray,
        muscleKgStandardArray,
        waterStandardArray,
        visceralFatStandardArray,
        bmrStandardArray,
        boneStandardArray,
        proteinStandardArray,
        subcutaneousFatStandardArray,
        skeletalMuscleStandardArray,
        skeletalMuscleKgStandardArray,
        userId,
    )

    // Pairs a raw status with the metric label it belongs to and puts whatever
    // HealthMetricStatusNormalizer.normalize returns, null included, into the request unchanged.
    private fun status(metricName: String, raw: String?): String? =
        HealthMetricStatusNormalizer.normalize(metricName, raw)
}
