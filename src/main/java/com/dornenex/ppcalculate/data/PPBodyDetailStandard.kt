/*
 * Holds the weight and height of the last measurement, and from them either derives grade bounds
 * or passes the algorithm's bounds through. initWithBodyFatModel must be called first. Until then
 * weight and height are zero, so kg conversions give zeros, weight bounds are all 0, and muscle
 * edges are returned unconverted. The top-level functions at the end forward to the object's
 * methods, taking the object as an explicit argument.
 */
package com.dornenex.ppcalculate.data

import com.dornenex.ppcalculate.PPBodyFatModel
import com.dornenex.ppcalculate.calcute.BodyDetailUnitType

/**
 * 各项指标的标准区间（分级分界，升序）。带 _4_A 的取算法给出的分界，isKg 为 true 时按当前体重把百分比换成公斤；
 * 体重、BMI 等固定标准按中国成人标准（BMI 18.5 / 24 / 28）。initWithBodyFatModel 记下当前结果，供换算使用。
 */
object PPBodyDetailStandard {

    /**
     * Set only by initWithBodyFatModel; read by toKg, the muscle conversion and the weight bounds.
     */
    private var weightKg = 0f
    private var heightCm = 0

    fun initWithBodyFatModel(bodyFatModel: PPBodyFatModel) {
        weightKg = bodyFatModel.ppWeightKg
        heightCm = bodyFatModel.ppHeightCm
    }

    /**
     * Keeps the argument order and sorts nothing, so callers must pass edges from low to high.
     */
    fun createList(vararg values: Float): List<Float> = values.toList()

    /** Bounds min and max, ascending, one decimal. */
    fun sortValuesFromDictionary(
        min: Float,
        max: Float,
        unitType: BodyDetailUnitType = BodyDetailUnitType.BodyDetailUnitTypeValue
    ): List<Float> = listOf(min, max).sorted().map { Math.round(it * 10f) / 10f }

    /**
     * Gives two decimals: percent times weight, rounded, over 100; for example, 20 % of 65.5 kg is
     * round(1310) / 100 = 13.1 kg.
     */
    private fun toKg(percents: List<Float>, isKg: Boolean): List<Float> =
        if (isKg) percents.map { Math.round(it * weightKg) / 100f } else percents

    fun fetchPPBodyParam_BMI_StandartArray(): List<Float> = listOf(18.5f, 24f, 28f)

    /**
     * Returns the same three BMI edges as the four-electrode list.
     */
    fun fetchPPBodyParam_BMI_StandartArray8(): List<Float> = fetchPPBodyParam_BMI_StandartArray()

    /** 体重分界：身高对应 BMI 18.5 / 24 / 28 的体重。 */
    fun fetchPPBodyParam_Weight_StandartArray_4(): List<Float> {
        // While heightCm is still zero, every bound is 0.
        val m = heightCm / 100f
        return fetchPPBodyParam_BMI_StandartArray().map { Math.round(it * m * m * 10f) / 10f }
    }

    /**
     * Keeps the bounds that lie within range's first and last elements, inclusive. range defaults
     * to bounds itself, so by default nothing is dropped; an empty range with non-empty bounds
     * throws NoSuchElementException.
     */
    fun fetchPPBodyParam_StandartArray_8(bounds: List<Float>, range: List<Float> = bounds): List<Float> =
        bounds.filter { it >= range.first() && it <= range.last() }

    /**
     * The four percent-based metrics all convert through toKg.
     */
    fun fetchPPBodyParam_BodyFat_StandartArray_percent_4_A(bounds: List<Float>, isKg: Boolean) = toKg(bounds, isKg)

    fun fetchPPBodyParam_Water_StandartArray_percent_4_A(bounds: List<Float>, isKg: Boolean) = toKg(bounds, isKg)

    fun fetchPPBodyParam_Protein_StandartArray_percent_4_A(bounds: List<Float>, isKg: Boolean) = toKg(bounds, isKg)

    fun fetchPPBodyParam_BodySubcutaneousFat_StandartArray_percent_4_A(bounds: List<Float>, isKg: Boolean) =
        toKg(bounds, isKg)

    /** 肌肉：isKg 为 true 时就是公斤分界，否则换成占体重的百分比。 */
    fun fetchPPBodyParam_Mus_StandartArray_kg_4_A(boundsKg: List<Float>, isKg: Boolean): List<Float> =
        if (isKg || weightKg <= 0f) boundsKg else boundsKg.map { Math.round(it / weightKg * 1000f) / 10f }

    /**
     * Uses the same kg-to-percent rule as muscle; for example, 30 kg at 75 kg gives round(400) /
     * 10 = 40.0 %.
     */
    fun fetchPPBodyParam_BodySkeletal_StandartArray_kg_4_A(boundsKg: List<Float>, isKg: Boolean): List<Float> =
        fetchPPBodyParam_Mus_StandartArray_kg_4_A(boundsKg, isKg)

    /**
     * The kg edges are passed through unchanged whatever the weight.
     */
    fun fetchPPBodyParam_Bone_StandartArray_kg_4_A(boundsKg: List<Float>): List<Float> = boundsKg

    fun fetchPPBodyParam_BMR_StandartArray_kcal_4_A(bounds: List<Float>): List<Float> = bounds

    /** 静息心率 60–100 次/分为正常。 */
    fun fetchPPBodyParam_heart_StandartArray(): List<Float> = listOf(60f, 100f)

    /** 内脏脂肪等级：从 1 级起，10 以下标准，10 以上偏高，15 以上过高。 */
    fun fetchPPBodyParam_VisFat_StandartArray(): List<Float> = listOf(1f, 10f, 15f)

    /**
     * Four edges give five grades in PPBodyDetailInfoModel.
     */
    fun fetchPPBodyParam_BodyScore_StandartArray(): List<Float> = listOf(60f, 70f, 80f, 90f)

    /** 身体年龄没有分级标准。 */
    fun fetchPPBodyParam_physicalAgeValue_StandartArray(): List<Float> = listOf()
}

/**
 * Top-level counterpart of the object's createList, callable without naming the object.
 */
fun createList(vararg values: Float): List<Float> = values.toList()

/**
 * The wrappers from here on forward to the object they are given; since it is a singleton, every
 * call shares the same stored weight and height.
 */
fun createList(standard: PPBodyDetailStandard, vararg values: Float): List<Float> = standard.createList(*values)

fun fetchPPBodyParam_BMI_StandartArray(standard: PPBodyDetailStandard) = standard.fetchPPBodyParam_BMI_StandartArray()

fun fetchPPBodyParam_BMI_StandartArray8(standard: PPBodyDetailStandard) = standard.fetchPPBodyParam_BMI_StandartArray8()

fun fetchPPBodyParam_Weight_StandartArray_4(standard: PPBodyDetailStandard) =
    standard.fetchPPBodyParam_Weight_StandartArray_4()

fun fetchPPBodyParam_StandartArray_8(standard: PPBodyDetailStandard, bounds: List<Float>, range: List<Float> = bounds) =
    standard.fetchPPBodyParam_StandartArray_8(bounds, range)

fun fetchPPBodyParam_heart_StandartArray(standard: PPBodyDetailStandard) = standard.fetchPPBodyParam_heart_StandartArray()

fun fetchPPBodyParam_VisFat_StandartArray(standard: PPBodyDetailStandard) = standard.fetchPPBodyParam_VisFat_StandartArray()

fun fetchPPBodyParam_BodyScore_StandartArray(standard: PPBodyDetailStandard) =
    standard.fetchPPBodyParam_BodyScore_StandartArray()

fun fetchPPBodyParam_physicalAgeValue_StandartArray(standard: PPBodyDetailStandard) =
    standard.fetchPPBodyParam_physicalAgeValue_StandartArray()

fun sortValuesFromDictionary(
    standard: PPBodyDetailStandard,
    min: Float,
    max: Float,
    unitType: BodyDetailUnitType = BodyDetailUnitType.BodyDetailUnitTypeValue
) = standard.sortValuesFromDictionary(min, max, unitType)
