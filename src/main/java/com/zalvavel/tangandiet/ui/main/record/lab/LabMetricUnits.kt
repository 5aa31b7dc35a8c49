/*
 * Unit strings that LabMetricType lists and that LabMetricUnitConverter.normalizeUnit maps
 * spelling variants onto.
 */
package com.zalvavel.tangandiet.ui.main.record.lab

/** 实验室指标单位常量。 */
object LabMetricUnits {
    const val MMOL = "mmol/L"
    const val MGDL = "mg/dL"
    const val UMOL = "\u03bcmol/L"
    const val UU_ML = "\u03bcU/mL"
    const val CM = "cm"
    /** 无单位指标（如腰围身高比）。 */
    const val RATIO = ""
    const val MMHG = "mmHg"
    const val PERCENT = "%"
}
