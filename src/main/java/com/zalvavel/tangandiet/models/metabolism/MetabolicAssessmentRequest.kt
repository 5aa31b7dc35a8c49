/*
 * Builds the assessment payload from optional questionnaire answers, optional lab readings and a
 * user id. create is the entry point: it copies lab fields only when a LabMetricsRequest is given,
 * and passes each unit label through a private normalizer. The normalizers return the default unit
 * for null, compare the trimmed text against known spellings, and return the raw, untrimmed text
 * when none match.
 */
package com.zalvavel.tangandiet.models.metabolism

data class MetabolicAssessmentRequest(
    val answers: Map<String, List<Int>>? = null,
    val fastingGlucoseMmolL: Float? = null,
    val fastingInsulinUiuMl: Float? = null,
    val glucoseUnit: String? = null,
    val insulinUnit: String? = null,
    val measuredAt: String? = null,
    val userId: String? = null,
) {
    companion object {
        const val GLUCOSE_UNIT_MMOL = "mmolL"
        const val GLUCOSE_UNIT_MGDL = "mg/dL"
        const val INSULIN_UNIT_UIU = "uiuMl"
        const val INSULIN_UNIT_PMOL = "pmolL"

        fun create(
            answers: Map<String, List<Int>>? = null,
            lab: LabMetricsRequest? = null,
            userId: String? = null,
        ): MetabolicAssessmentRequest =
            if (lab == null) {
                // Every lab field stays null here, so no default units are filled in when lab is
                // absent.
                MetabolicAssessmentRequest(
                    answers = answers,
                    userId = userId,
                )
            } else {
                // Values are copied without conversion; LabMetricsRequest's default "mmol/L"
                // becomes "mmolL" here.
                MetabolicAssessmentRequest(
                    answers = answers,
                    fastingGlucoseMmolL = lab.fastingGlucoseMmolL,
                    fastingInsulinUiuMl = lab.fastingInsulinUiuMl,
                    glucoseUnit = normalizeGlucoseUnit(lab.glucoseUnit),
                    insulinUnit = normalizeInsulinUnit(lab.insulinUnit),
                    measuredAt = lab.measuredAt,
                    userId = userId,
                )
            }

        // Maps known unit spellings to the canonical form; unknown values pass through unchanged.
        private fun normalizeGlucoseUnit(raw: String?): String? {
            val u = raw?.trim() ?: return GLUCOSE_UNIT_MMOL
            // Blank input trims to "" and maps to mmol; matching is case-sensitive, so " MG/DL "
            // returns as-is, spaces included.
            return when (u) {
                "mg/dL", "mgdL", "mgdl" -> GLUCOSE_UNIT_MGDL
                "mmol/L", "mmolL", "mmol", "" -> GLUCOSE_UNIT_MMOL
                else -> raw
            }
        }

        // Maps known unit spellings to the canonical form; unknown values pass through unchanged.
        private fun normalizeInsulinUnit(raw: String?): String? {
            val u = raw?.trim() ?: return INSULIN_UNIT_UIU
            // "UIU/ML" matches no case and is returned unchanged, while " pmol " trims and maps to
            // pmolL.
            return when (u) {
                "μU/mL", "uIU/mL", "uu/ml", "uiuMl", "" -> INSULIN_UNIT_UIU
                "pmol/L", "pmolL", "pmol" -> INSULIN_UNIT_PMOL
                else -> raw
            }
        }
    }
}
