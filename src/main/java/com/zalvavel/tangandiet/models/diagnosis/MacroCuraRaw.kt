/*
 * Mirrors one JSON payload whose snake_case keys Gson maps to camelCase properties through
 * @SerializedName. It gathers health analysis, face and tongue findings, organ, seasonal, sports,
 * emotional, BMI and risk sections into a single object.
 */
package com.zalvavel.tangandiet.models.diagnosis

import com.google.gson.annotations.SerializedName

/**
 * Built in Kotlin with no arguments, it has empty lists and null sections, so callers must
 * null-check each section object but can iterate the lists directly.
 */
data class MacroCuraRaw(
    @SerializedName("health_analysis")
    val healthAnalysis: HealthAnalysis? = null,
    @SerializedName("main_reflects")
    val mainReflects: List<MainReflect> = emptyList(),
    @SerializedName("face_abnormal")
    val faceAbnormal: FaceAbnormal? = null,
    @SerializedName("face_recognition")
    val faceRecognition: FaceRecognition? = null,
    @SerializedName("tongue_abnormal")
    val tongueAbnormal: TongueAbnormal? = null,
    @SerializedName("tongue_recognition")
    val tongueRecognition: TongueRecognition? = null,
    @SerializedName("health_visceras")
    val healthVisceras: List<HealthViscera> = emptyList(),
    @SerializedName("solar_terms_risks")
    val solarTermsRisks: SolarTermsRisks? = null,
    @SerializedName("sports_health")
    val sportsHealth: SportsHealth? = null,
    @SerializedName("emotional_lifestyle")
    val emotionalLifestyle: EmotionalLifestyle? = null,
    @SerializedName("bmi_evaluate")
    val bmiEvaluate: BmiEvaluate? = null,
    @SerializedName("risk_overviews")
    val riskOverviews: List<HistoryRiskOverview> = emptyList(),
    @SerializedName("risk_describe")
    val riskDescribe: RiskDescribe? = null
)
