/*
 * Each constant bundles what one lab or body metric needs across the record screens: title and
 * page-title string resources, a default unit with its allowed unit list, a DataStore key and the
 * API metric names. hasUnitPicker is true only for TG, HDL and UA, which are the only types with
 * two unit options and the only ones LabMetricUnitConverter really converts. submitMetric and
 * deleteMetric default to apiMetric, so only WAIST_HEIGHT_RATIO, which overrides both to waist,
 * submits and deletes under a name different from its apiMetric. unitLabelRes turns a unit string
 * into its display label.
 */
package com.zalvavel.tangandiet.ui.main.record.lab

import androidx.annotation.StringRes
import com.zalvavel.tangandiet.R

/**
 * 实验室记录 / 腰围身高比共用指标类型。
 *
 * 映射到 DataStore key / API metric。
 */
enum class LabMetricType(
    @StringRes val titleRes: Int,
    @StringRes val pageTitleRes: Int,
    val defaultUnit: String,
    val hasUnitPicker: Boolean,
    val unitOptions: List<String>,
    val dataStoreKey: String,
    val apiMetric: String,
    /** 提交时使用的 metric 字段；腰高比与腰围共用。 */
    val submitMetric: String = apiMetric,
    /** 删除时使用的 metric 字段；腰高比与腰围共用 waist。 */
    val deleteMetric: String = apiMetric,
) {
    /**
     * In every constant defaultUnit is the first entry of unitOptions, and a single-entry list
     * means the unit is fixed.
     */
    FPG(
        titleRes = R.string.record_lab_fpg_title,
        pageTitleRes = R.string.record_lab_fpg_page_title,
        defaultUnit = LabMetricUnits.MMOL,
        hasUnitPicker = false,
        unitOptions = listOf(LabMetricUnits.MMOL),
        dataStoreKey = "lab_metric_fpg_json",
        apiMetric = "fpg",
    ),
    FINS(
        titleRes = R.string.record_lab_fins_title,
        pageTitleRes = R.string.record_lab_fins_page_title,
        defaultUnit = LabMetricUnits.UU_ML,
        hasUnitPicker = false,
        unitOptions = listOf(LabMetricUnits.UU_ML),
        dataStoreKey = "lab_metric_fins_json",
        apiMetric = "fins",
    ),
    LDL(
        titleRes = R.string.record_lab_ldl_title,
        pageTitleRes = R.string.record_lab_ldl_page_title,
        defaultUnit = LabMetricUnits.MMOL,
        hasUnitPicker = false,
        unitOptions = listOf(LabMetricUnits.MMOL),
        dataStoreKey = "lab_metric_ldl_json",
        apiMetric = "ldlc",
    ),
    HBA1C(
        titleRes = R.string.record_lab_hba1c_title,
        pageTitleRes = R.string.record_lab_hba1c_page_title,
        defaultUnit = LabMetricUnits.PERCENT,
        hasUnitPicker = false,
        unitOptions = listOf(LabMetricUnits.PERCENT),
        dataStoreKey = "lab_metric_hba1c_json",
        apiMetric = "hba1c",
    ),
    /**
     * Values in either of TG's two units are converted by LabMetricUnitConverter with the
     * TG-specific factor.
     */
    TG(
        titleRes = R.string.record_lab_tg_title,
        pageTitleRes = R.string.record_lab_tg_page_title,
        defaultUnit = LabMetricUnits.MMOL,
        hasUnitPicker = true,
        unitOptions = listOf(LabMetricUnits.MMOL, LabMetricUnits.MGDL),
        dataStoreKey = "lab_metric_tg_json",
        apiMetric = "tg",
    ),
    HDL(
        titleRes = R.string.record_lab_hdl_title,
        pageTitleRes = R.string.record_lab_hdl_page_title,
        defaultUnit = LabMetricUnits.MMOL,
        hasUnitPicker = true,
        unitOptions = listOf(LabMetricUnits.MMOL, LabMetricUnits.MGDL),
        dataStoreKey = "lab_metric_hdl_json",
        apiMetric = "hdlc",
    ),
    /**
     * UA defaults to μmol/L rather than mmol/L, so its mg/dL conversion multiplies on the way in
     * instead of dividing.
     */
    UA(
        titleRes = R.string.record_lab_ua_title,
        pageTitleRes = R.string.record_lab_ua_page_title,
        defaultUnit = LabMetricUnits.UMOL,
        hasUnitPicker = true,
        unitOptions = listOf(LabMetricUnits.UMOL, LabMetricUnits.MGDL),
        dataStoreKey = "lab_metric_ua_json",
        apiMetric = "ua",
    ),
    WAIST(
        titleRes = R.string.record_lab_waist_title,
        pageTitleRes = R.string.record_lab_waist_page_title,
        defaultUnit = LabMetricUnits.CM,
        hasUnitPicker = false,
        unitOptions = listOf(LabMetricUnits.CM),
        dataStoreKey = "lab_metric_waist_json",
        apiMetric = "waist",
    ),
    /** 与腰围共用 waist 提交与删除语义。 */
    WAIST_HEIGHT_RATIO(
        titleRes = R.string.record_waist_ratio_label,
        pageTitleRes = R.string.record_lab_waist_ratio_page_title,
        defaultUnit = LabMetricUnits.RATIO,
        hasUnitPicker = false,
        unitOptions = listOf(LabMetricUnits.RATIO),
        dataStoreKey = "lab_metric_waist_ratio_json",
        apiMetric = "waistHeightRatio",
        submitMetric = "waist",
        deleteMetric = "waist",
    ),
    BP(
        titleRes = R.string.record_lab_bp_title,
        pageTitleRes = R.string.record_lab_bp_page_title,
        defaultUnit = LabMetricUnits.MMHG,
        hasUnitPicker = false,
        unitOptions = listOf(LabMetricUnits.MMHG),
        dataStoreKey = "lab_metric_bp_json",
        apiMetric = "bp",
    ),
    ;

    /**
     * Matching is exact, so a spelling variant such as umol/L only matches after
     * LabMetricUnitConverter.normalizeUnit has mapped it onto the constant. Any string not listed
     * falls back to the mmol/L label.
     */
    @StringRes
    fun unitLabelRes(unit: String): Int = when (unit) {
        LabMetricUnits.MMOL -> R.string.record_lab_unit_mmol
        LabMetricUnits.MGDL -> R.string.record_lab_unit_mgdl
        LabMetricUnits.UMOL -> R.string.record_lab_unit_umol
        LabMetricUnits.UU_ML -> R.string.record_lab_unit_uu_ml
        LabMetricUnits.CM -> R.string.record_lab_unit_cm
        LabMetricUnits.MMHG -> R.string.record_lab_unit_mmhg
        LabMetricUnits.PERCENT -> R.string.record_lab_unit_percent_short
        else -> R.string.record_lab_unit_mmol
    }
}
