/*
 * Turns a value and its ascending bounds into a grade name by counting how many bounds the value
 * reaches.
 */
package com.dornenex.ppcalculate.data

/**
 * 一项身体指标的当前值与标准：standardArray 是分级的分界（升序），standardTitle 是当前值所在的等级名。
 */
class PPBodyDetailInfoModel(
    val currentValue: Float,
    val standardArray: List<Float>?,
) {
    val hasStandard: Boolean get() = !standardArray.isNullOrEmpty()

    val standardTitle: String?
        get() {
            val bounds = standardArray?.takeIf { it.isNotEmpty() } ?: return null
            // A value equal to a bound counts as reaching it; for example, BMI 24.0 against 18.5,
            // 24 and 28 gives grade 2, which is 偏高.
            val grade = bounds.count { currentValue >= it }
            // The name list is chosen by the number of bounds and capped at the five-name list;
            // with more than four bounds, a high count returns null.
            return TITLES[bounds.size.coerceAtMost(TITLES.size - 1)].getOrNull(grade)
        }

    /** 等级说明：当前值与标准区间的关系。 */
    val standeEvaluation: String?
        get() = standardTitle?.let { "当前$currentValue，$it" }

    private companion object {
        val TITLES = listOf(
            listOf("标准"),
            listOf("偏低", "标准"),
            listOf("偏低", "标准", "偏高"),
            listOf("偏低", "标准", "偏高", "过高"),
            listOf("偏低", "标准", "标准", "偏高", "过高"),
        )
    }
}
