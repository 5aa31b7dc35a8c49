/*
 * Groups two fasting readings with unit labels that default to mmol/L and uiuMl;
 * MetabolicAssessmentRequest.create copies the numbers as given and rewrites only the labels.
 */
package com.zalvavel.tangandiet.models.metabolism

/**
 * Fasting lab values that can be merged into a [MetabolicAssessmentRequest].
 */
data class LabMetricsRequest(
    val fastingGlucoseMmolL: Float,
    val fastingInsulinUiuMl: Float,
    val glucoseUnit: String = GLUCOSE_UNIT_MMOL,
    val insulinUnit: String = INSULIN_UNIT_UIU,
    val measuredAt: String? = null,
) {
    companion object {
        const val GLUCOSE_UNIT_MGDL = "mg/dL"
        const val GLUCOSE_UNIT_MMOL = "mmol/L"
        const val INSULIN_UNIT_UIU = "uiuMl"
        const val INSULIN_UNIT_PMOL = "pmolL"
    }
}
