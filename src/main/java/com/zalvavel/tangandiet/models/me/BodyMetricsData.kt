/*
 * Models one body-composition measurement read through Gson: weight, fat, muscle, water, bone,
 * protein and BMR values, most of them paired with a standard array of Double values, plus
 * per-metric indicators, weight feedback and a rescue-day flag.
 */
package com.zalvavel.tangandiet.models.me

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so Kotlin generates a no-argument constructor
 * and any key missing from the JSON stays null; the measurement time is read from either the
 * measuredAt or the measureAt key.
 */
data class BodyMetricsData(
    val id: String? = null,
    val weightKg: Float? = null,
    val bmi: Float? = null,
    val bodyFatPct: Float? = null,
    val visceralFat: Float? = null,
    val subcutaneousFatPct: Float? = null,
    val waterPct: Float? = null,
    val musclePct: Float? = null,
    val muscleKg: Float? = null,
    val skeletalMusclePct: Float? = null,
    val skeletalMuscleKg: Float? = null,
    val leanBodyKg: Float? = null,
    val boneKg: Float? = null,
    val proteinPct: Float? = null,
    val bmr: Int? = null,
    val source: String? = null,
    @SerializedName(value = "measuredAt", alternate = ["measureAt"])
    val measuredAt: String? = null,
    val indicators: List<BodyMetricIndicator>? = null,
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
    val weightFeedback: WeightFeedback? = null,
    val suggestRescueDay: Boolean? = null
)
