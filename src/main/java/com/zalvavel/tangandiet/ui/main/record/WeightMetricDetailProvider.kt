/*
 * Turns health-metric names into canonical keys and uses them to look up ordered level labels,
 * standard boundary arrays from HealthMetricsDetailData, and display titles. normalizeMetricKey is
 * the common first step: levelsForMetricName, standardArrayFor, isSimpleMetric and
 * formatDetailTitle all switch on its result. indicatorIndex then finds where a status label sits
 * in a level list. thresholdLabels trims a standard array down to the boundaries between levels.
 * The object holds only fixed level lists, so calls can come in any order.
 */
package com.zalvavel.tangandiet.ui.main.record

import com.zalvavel.tangandiet.models.me.HealthMetricsDetailData
import java.util.Locale

object WeightMetricDetailProvider {
    private val weightLevels = listOf(
        WeightMetricLevel("偏低", WeightMetricLevelStyle.LOW),
        WeightMetricLevel("标准", WeightMetricLevelStyle.NORMAL),
        WeightMetricLevel("偏高", WeightMetricLevelStyle.WARNING)
    )
    private val bmiLevels = listOf(
        WeightMetricLevel("偏低", WeightMetricLevelStyle.LOW),
        WeightMetricLevel("标准", WeightMetricLevelStyle.NORMAL),
        WeightMetricLevel("偏高", WeightMetricLevelStyle.WARNING),
        WeightMetricLevel("过高", WeightMetricLevelStyle.HIGH)
    )
    private val bodyFatLevels = listOf(
        WeightMetricLevel("偏低", WeightMetricLevelStyle.LOW),
        WeightMetricLevel("标准", WeightMetricLevelStyle.NORMAL),
        WeightMetricLevel("偏高", WeightMetricLevelStyle.WARNING),
        WeightMetricLevel("过高", WeightMetricLevelStyle.HIGH),
        WeightMetricLevel("超高", WeightMetricLevelStyle.SEVERE)
    )
    private val visceralLevels = listOf(
        WeightMetricLevel("标准", WeightMetricLevelStyle.NORMAL),
        WeightMetricLevel("偏高", WeightMetricLevelStyle.WARNING),
        WeightMetricLevel("高", WeightMetricLevelStyle.SEVERE)
    )
    private val subcutaneousLevels = listOf(
        WeightMetricLevel("偏低", WeightMetricLevelStyle.LOW),
        WeightMetricLevel("标准", WeightMetricLevelStyle.NORMAL),
        WeightMetricLevel("偏高", WeightMetricLevelStyle.WARNING)
    )
    private val insufficientExcellentLevels = listOf(
        WeightMetricLevel("不足", WeightMetricLevelStyle.LOW),
        WeightMetricLevel("标准", WeightMetricLevelStyle.NORMAL),
        WeightMetricLevel("优秀", WeightMetricLevelStyle.EXCELLENT)
    )
    private val lowExcellentLevels = listOf(
        WeightMetricLevel("偏低", WeightMetricLevelStyle.LOW),
        WeightMetricLevel("标准", WeightMetricLevelStyle.NORMAL),
        WeightMetricLevel("优秀", WeightMetricLevelStyle.EXCELLENT)
    )
    private val bmrLevels = listOf(
        WeightMetricLevel("偏低", WeightMetricLevelStyle.LOW),
        WeightMetricLevel("优秀", WeightMetricLevelStyle.EXCELLENT)
    )
    private val whrLevels = listOf(
        WeightMetricLevel("正常", WeightMetricLevelStyle.NORMAL),
        WeightMetricLevel("偏高", WeightMetricLevelStyle.WARNING),
        WeightMetricLevel("过量", WeightMetricLevelStyle.SEVERE)
    )

    /**
     * Only names whose key is "去脂体重" count as simple; levelsForMetricName also returns null for
     * that key.
     */
    fun isSimpleMetric(name: String): Boolean {
        return normalizeMetricKey(name) == "去脂体重"
    }

    /**
     * The list order is the left-to-right level order, so indicatorIndex positions are indexes
     * into it. Unknown keys and "去脂体重" return null, and several keys share lowExcellentLevels.
     */
    fun levelsForMetricName(name: String): List<WeightMetricLevel>? {
        val key = normalizeMetricKey(name)
        return when (key) {
            "去脂体重" -> null
            "体重" -> weightLevels
            "BMI" -> bmiLevels
            "体脂率" -> bodyFatLevels
            "内脏脂肪" -> visceralLevels
            "皮下脂肪率", "皮下脂肪" -> subcutaneousLevels
            "水分率", "水分" -> lowExcellentLevels
            "蛋白质率", "蛋白质" -> lowExcellentLevels
            "肌肉率" -> lowExcellentLevels
            "肌肉量" -> insufficientExcellentLevels
            "骨量" -> lowExcellentLevels
            "骨骼肌率" -> lowExcellentLevels
            "骨骼肌量" -> insufficientExcellentLevels
            "基础代谢" -> bmrLevels
            "腰高比" -> whrLevels
            else -> null
        }
    }

    /**
     * With a non-blank metricName, the status goes to HealthMetricStatusNormalizer.normalize and
     * skips the trim and "无" handling below. Otherwise a blank status or "无" gives null. Example
     * without a name: bmiLevels with " 偏高 " trims to "偏高" and returns 2.
     */
    fun indicatorIndex(levels: List<WeightMetricLevel>, status: String?, metricName: String? = null): Int? {
        val resolvedStatus = when {
            !metricName.isNullOrBlank() -> HealthMetricStatusNormalizer.normalize(metricName, status)
            status.isNullOrBlank() || status.trim() == "无" -> null
            else -> status?.trim()
        }
        if (resolvedStatus == null) return null
        // indexOfFirst gives -1 when no label matches, and takeIf turns that into null.
        return levels.indexOfFirst { it.label == resolvedStatus }.takeIf { it >= 0 }
    }

    fun normalizeMetricKey(name: String): String {
        // Everything from the first half-width or full-width opening parenthesis is cut off, so
        // unit suffixes such as "体重(kg)" reduce to "体重".
        val trimmed = name.trim().substringBefore("(").substringBefore("（").trim()
        // Branches are tried in order. BMI matches anywhere in the text, and the others match by
        // prefix, for example "皮下脂肪" becomes "皮下脂肪率". "体重" must match exactly. Names that match
        // nothing come back stripped but otherwise unchanged.
        return when {
            trimmed.contains("BMI", ignoreCase = true) -> "BMI"
            trimmed.startsWith("去脂体重") -> "去脂体重"
            trimmed.startsWith("内脏脂肪") -> "内脏脂肪"
            trimmed.startsWith("皮下脂肪") -> "皮下脂肪率"
            trimmed.startsWith("体脂") -> "体脂率"
            trimmed.startsWith("骨骼肌量") -> "骨骼肌量"
            trimmed.startsWith("骨骼肌率") -> "骨骼肌率"
            trimmed.startsWith("肌肉量") -> "肌肉量"
            trimmed.startsWith("肌肉率") -> "肌肉率"
            trimmed.startsWith("蛋白质") -> "蛋白质率"
            trimmed.startsWith("骨量") -> "骨量"
            trimmed.startsWith("水分") -> "水分率"
            trimmed.startsWith("基础代谢") || trimmed.equals("BMR", ignoreCase = true) -> "基础代谢"
            trimmed.startsWith("腰高比") || trimmed.startsWith("腰围身高比") -> "腰高比"
            trimmed == "体重" -> "体重"
            else -> trimmed
        }
    }

    /**
     * Returns null for missing data, for keys with no mapped array such as "腰高比" or "去脂体重", and
     * for an empty array.
     */
    fun standardArrayFor(data: HealthMetricsDetailData?, metricName: String): List<Double>? {
        if (data == null) return null
        val key = normalizeMetricKey(metricName)
        val array = when (key) {
            "体重" -> data.weightStandardArray
            "BMI" -> data.bmiStandardArray
            "体脂率" -> data.bodyFatStandardArray
            "内脏脂肪" -> data.visceralFatStandardArray
            "皮下脂肪率" -> data.subcutaneousFatStandardArray
            "水分率" -> data.waterStandardArray
            "肌肉率" -> data.muscleStandardArray
            "肌肉量" -> data.muscleKgStandardArray
            "骨量" -> data.boneStandardArray
            "骨骼肌率" -> data.skeletalMuscleStandardArray
            "骨骼肌量" -> data.skeletalMuscleKgStandardArray
            "蛋白质率" -> data.proteinStandardArray
            "基础代谢" -> data.bmrStandardArray
            else -> null
        }
        return array?.takeIf { it.isNotEmpty() }
    }

    fun formatDetailTitle(name: String, value: Float?): String {
        // If stripping the parenthesized part leaves nothing, for example a name starting with
        // "(", the raw name is used.
        val compactName = name.trim().substringBefore("(").substringBefore("（").trim().ifEmpty { name }
        value ?: return compactName
        val key = normalizeMetricKey(name)
        val valueText = WeightRecordProvider.formatValue(value, name)
        // Percentage metrics get "%" after the value inside full-width parentheses. Example:
        // "体脂率(%)" gives "体脂率（<value>%）".
        return when (key) {
            "体脂率", "皮下脂肪率", "水分率", "肌肉率", "骨骼肌率", "蛋白质率" ->
                "$compactName（$valueText%）"
            else ->
                "$compactName（$valueText）"
        }
    }

    fun thresholdLabels(standardArray: List<Double>?): List<Double> {
        // The first and last elements are treated as outer bounds and dropped. An array of two or
        // fewer elements has no inner boundaries. Example: [10, 18.5, 24, 28, 40] gives [18.5, 24,
        // 28].
        if (standardArray == null || standardArray.size <= 2) return emptyList()
        return standardArray.drop(1).dropLast(1)
    }

    fun formatThresholdLabel(value: Double): String {
        // Locale.CHINA fixes the decimal separator and always shows one decimal, so 24.0 prints as
        // "24.0".
        return String.format(Locale.CHINA, "%.1f", value)
    }
}
