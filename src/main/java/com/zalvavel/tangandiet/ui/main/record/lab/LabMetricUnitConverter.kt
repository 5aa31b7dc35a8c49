/*
 * Converts a lab value between units for one metric type, then rounds it to the precision that
 * LabMetricWheelSpec gives the target unit. convert first runs both unit strings through
 * normalizeUnit so that spelling variants compare equal. Only TG, HDL and UA have real
 * conversions, and each goes through its base unit (mmol/L, or μmol/L for UA) and back out.
 */
package com.zalvavel.tangandiet.ui.main.record.lab

import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * 实验室指标单位换算。
 */
object LabMetricUnitConverter {

    private const val TG_MMOL_TO_MGDL = 88.57f
    private const val HDL_MMOL_TO_MGDL = 38.67f
    /** UA 尿酸：1 mg/dL ≈ 59.48 μmol/L. */
    private const val UA_MGDL_TO_UMOL = 59.48f

    fun convert(type: LabMetricType, value: Float, fromUnit: String, toUnit: String): Float {
        val from = normalizeUnit(fromUnit)
        val to = normalizeUnit(toUnit)
        // Units that are identical after normalization return the input unrounded, and so does an
        // empty unit on either side below.
        if (from == to) return value
        if (from.isEmpty() || to.isEmpty()) return value
        // The when lists every LabMetricType and has no else, so a new constant must be added here
        // before the code compiles.
        val converted = when (type) {
            LabMetricType.TG -> convertTg(value, from, to)
            LabMetricType.HDL -> convertHdl(value, from, to)
            LabMetricType.UA -> convertUa(value, from, to)
            LabMetricType.FPG,
            LabMetricType.FINS,
            LabMetricType.LDL,
            LabMetricType.HBA1C,
            LabMetricType.WAIST,
            LabMetricType.WAIST_HEIGHT_RATIO,
            LabMetricType.BP,
                -> value
        }
        return roundToUnitDecimals(type, converted, to)
    }

    /** 换算后按目标单位精度四舍五入，避免累计浮点误差（如 2.399 → 2.4）。 */
    private fun roundToUnitDecimals(type: LabMetricType, value: Float, unit: String): Float {
        // With two decimals the factor is 100, so 1.69364 × 100 = 169.364 rounds to 169, giving
        // 1.69. Zero or fewer decimals round to a whole number.
        val decimals = LabMetricWheelSpec.of(type, unit).decimals
        if (decimals <= 0) return value.roundToInt().toFloat()
        val factor = 10.0.pow(decimals).toFloat()
        return (value * factor).roundToInt() / factor
    }

    /**
     * Trims, treats null as empty, and maps case-insensitive and micro-sign variants (U+03BC,
     * U+00B5 or ASCII u) onto the LabMetricUnits constants. PERCENT must match exactly, and an
     * unknown string comes back trimmed but otherwise unchanged.
     */
    fun normalizeUnit(unit: String?): String {
        val value = unit?.trim().orEmpty()
        return when {
            value.equals(LabMetricUnits.MMOL, ignoreCase = true) -> LabMetricUnits.MMOL
            value.equals(LabMetricUnits.MGDL, ignoreCase = true) -> LabMetricUnits.MGDL
            value == "\u03bcmol/L" || value == "\u00b5mol/L" || value.equals("umol/L", ignoreCase = true) ->
                LabMetricUnits.UMOL
            value == LabMetricUnits.PERCENT -> LabMetricUnits.PERCENT
            value.equals(LabMetricUnits.CM, ignoreCase = true) -> LabMetricUnits.CM
            value.equals(LabMetricUnits.MMHG, ignoreCase = true) ||
                value.equals("mmhg", ignoreCase = true) -> LabMetricUnits.MMHG
            value == "\u03bcU/mL" || value == "\u00b5U/mL" || value.equals("uU/mL", ignoreCase = true) ->
                LabMetricUnits.UU_ML
            else -> value
        }
    }

    /**
     * Example: 150 mg/dL ÷ 88.57 ≈ 1.694 mmol/L before rounding.
     */
    private fun convertTg(value: Float, from: String, to: String): Float {
        val mmol = when (from) {
            LabMetricUnits.MGDL -> value / TG_MMOL_TO_MGDL
            else -> value
        }
        return when (to) {
            LabMetricUnits.MGDL -> mmol * TG_MMOL_TO_MGDL
            else -> mmol
        }
    }

    private fun convertHdl(value: Float, from: String, to: String): Float {
        val mmol = when (from) {
            LabMetricUnits.MGDL -> value / HDL_MMOL_TO_MGDL
            else -> value
        }
        return when (to) {
            LabMetricUnits.MGDL -> mmol * HDL_MMOL_TO_MGDL
            else -> mmol
        }
    }

    private fun convertUa(value: Float, from: String, to: String): Float {
        val umol = when (from) {
            LabMetricUnits.MGDL -> value * UA_MGDL_TO_UMOL
            else -> value
        }
        return when (to) {
            LabMetricUnits.MGDL -> umol / UA_MGDL_TO_UMOL
            else -> umol
        }
    }
}
