/*
 * Sorts a lab value into LOW, NORMAL or HIGH against fixed thresholds for each metric. evaluate
 * picks a rule by metric type. TG, HDL and UA values are converted first when the unit is exactly
 * "mg/dL", while FPG, FINS, LDL and HBA1C are compared as given whatever the unit. BP, WAIST and
 * WAIST_HEIGHT_RATIO always give NORMAL.
 */
package com.zalvavel.tangandiet.ui.main.record.lab

object LabMetricLevelEvaluator {

    /**
     * The unit is read only for TG, HDL and UA.
     */
    fun evaluate(type: LabMetricType, value: Float, unit: String): LabMetricLevel = when (type) {
        LabMetricType.FPG -> evaluateFpg(value)
        LabMetricType.FINS -> evaluateFins(value)
        LabMetricType.LDL -> evaluateLdl(value)
        LabMetricType.HBA1C -> evaluateHba1c(value)
        LabMetricType.TG -> evaluateTg(toTgMmol(value, unit))
        LabMetricType.HDL -> evaluateHdl(toHdlMmol(value, unit))
        LabMetricType.UA -> evaluateUa(toUaUmol(value, unit))
        LabMetricType.BP,
        LabMetricType.WAIST,
        LabMetricType.WAIST_HEIGHT_RATIO,
        -> LabMetricLevel.NORMAL
    }

    /** 血糖（空腹） mmol/L */
    private fun evaluateFpg(mmol: Float): LabMetricLevel = when {
        mmol < 3.9f -> LabMetricLevel.LOW
        mmol <= 5.0f -> LabMetricLevel.NORMAL
        mmol <= 6.0f -> LabMetricLevel.NORMAL
        else -> LabMetricLevel.HIGH
    }

    /** 胰岛素 μU/mL */
    private fun evaluateFins(uuMl: Float): LabMetricLevel = when {
        uuMl < 2.0f -> LabMetricLevel.LOW
        uuMl <= 2.5f -> LabMetricLevel.LOW
        uuMl <= 24.9f -> LabMetricLevel.NORMAL
        else -> LabMetricLevel.HIGH
    }

    /** LDL mmol/L */
    private fun evaluateLdl(mmol: Float): LabMetricLevel = when {
        mmol < 2.6f -> LabMetricLevel.LOW
        mmol <= 3.3f -> LabMetricLevel.NORMAL
        else -> LabMetricLevel.HIGH
    }

    private fun evaluateHba1c(percent: Float): LabMetricLevel = when {
        percent < 4.0f -> LabMetricLevel.LOW
        // Both bounds count as NORMAL: 4.0 and 5.6 are NORMAL, and 5.7 is HIGH.
        percent <= 5.6f -> LabMetricLevel.NORMAL
        else -> LabMetricLevel.HIGH
    }

    /** TG mmol/L */
    private fun evaluateTg(mmol: Float): LabMetricLevel = when {
        mmol < 0.5f -> LabMetricLevel.LOW
        // The upper bound is exclusive: 1.69 is NORMAL and 1.7 is HIGH.
        mmol < 1.7f -> LabMetricLevel.NORMAL
        else -> LabMetricLevel.HIGH
    }

    /** HDL mmol/L */
    private fun evaluateHdl(mmol: Float): LabMetricLevel = when {
        // Both ends of the range are NORMAL: 1.0 and 2.5 are NORMAL, and 2.51 is HIGH.
        mmol < 1.0f -> LabMetricLevel.LOW
        mmol > 2.5f -> LabMetricLevel.HIGH
        else -> LabMetricLevel.NORMAL
    }

    /** UA μmol/L */
    private fun evaluateUa(umol: Float): LabMetricLevel = when {
        umol < 150f -> LabMetricLevel.LOW
        umol <= 420f -> LabMetricLevel.NORMAL
        else -> LabMetricLevel.HIGH
    }

    private const val TG_MGDL_TO_MMOL = 88.57f
    private const val HDL_MGDL_TO_MMOL = 38.67f
    private const val UA_MGDL_TO_UMOL = 59.48f

    /**
     * Any unit string other than exactly "mg/dL" passes through unchanged; 177 mg/dL / 88.57 ≈
     * 2.0, which is HIGH.
     */
    private fun toTgMmol(value: Float, unit: String): Float =
        if (unit == "mg/dL") value / TG_MGDL_TO_MMOL else value

    /**
     * 40 mg/dL / 38.67 ≈ 1.03, which is NORMAL.
     */
    private fun toHdlMmol(value: Float, unit: String): Float =
        if (unit == "mg/dL") value / HDL_MGDL_TO_MMOL else value

    /**
     * UA is multiplied rather than divided: 6 mg/dL × 59.48 ≈ 356.9, which is NORMAL.
     */
    private fun toUaUmol(value: Float, unit: String): Float =
        if (unit == "mg/dL") value * UA_MGDL_TO_UMOL else value
}
