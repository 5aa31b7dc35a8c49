/*
 * Groups one body-composition reading into one immutable value: numeric measurements, a status
 * string and a list of doubles for each metric except leanBodyKg, plus a source label and a user
 * id. Every property is nullable and defaults to null, so a caller can build it with named
 * arguments for only the metrics it has.
 */
package com.zalvavel.tangandiet.models.me

/**
 * As a data class, equals and hashCode compare all properties, and copy changes chosen fields
 * while keeping the rest. Measurements are Float except bmr, which is Int, and the lists hold
 * Double.
 */
data class BodyMetricsRequest(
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

    val userId: String? = null
)
