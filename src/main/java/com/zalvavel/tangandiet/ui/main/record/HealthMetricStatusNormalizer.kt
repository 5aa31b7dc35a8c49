/*
 * Resolves a status text against the level labels that WeightMetricDetailProvider lists for a
 * metric, stopping at the first step that yields a listed level. The steps run in this order:
 * exact match, metric-specific aliases, general aliases, fixed fallbacks for low and standard
 * words, and ordered preference lists for high and excellent words. The last step picks the
 * longest level that contains the text or is contained in it. Text that no step matches comes back
 * trimmed.
 */
package com.zalvavel.tangandiet.ui.main.record

/**
 * These aliases are tried after the metric-specific table. A target is used only if the metric
 * lists it as a level.
 */
private val generalAliases = mapOf(
    "超重" to "偏高",
    "偏瘦" to "偏低",
    "理想" to "标准"
)

/**
 * The metric name is passed through normalizeMetricKey first, so the keys below match the
 * normalized form. Unknown metrics get an empty alias map.
 */
private fun metricAliases(metricName: String): Map<String, String> =
    when (WeightMetricDetailProvider.normalizeMetricKey(metricName)) {
        "BMI" -> mapOf("超重" to "偏高", "肥胖" to "过高")
        "基础代谢" -> mapOf(
            "标准" to "优秀",
            "正常" to "优秀",
            "偏高" to "优秀",
            "过高" to "优秀"
        )
        "骨骼肌率" -> mapOf("不足" to "偏低")
        "骨骼肌量" -> mapOf("偏低" to "不足", "偏瘦" to "不足")
        "内脏脂肪" -> mapOf("偏低" to "标准", "严重" to "高", "过高" to "高", "超高" to "高")
        "腰高比" -> mapOf(
            "标准" to "正常",
            "理想" to "正常",
            "过高" to "过量",
            "超高" to "过量",
            "肥胖" to "过量"
        )
        "肌肉率" -> mapOf("不足" to "偏低")
        "肌肉量" -> mapOf(
            "偏低" to "不足",
            "偏瘦" to "不足",
            "低" to "不足"
        )
        else -> emptyMap()
    }

object HealthMetricStatusNormalizer {

    // Maps a raw status text onto one of the level labels known for the metric.
    fun normalize(
        metricName: String,
        rawStatus: String?
    ): String? {
        val raw = rawStatus?.trim().orEmpty()
        // Null text, blank text and '无' all mean no status and yield null.
        if (raw.isEmpty() || raw == "无") return null

        val levels = WeightMetricDetailProvider
            .levelsForMetricName(metricName)
            ?.map { it.label }
            .orEmpty()
        // With no known levels there is nothing to map onto, so the trimmed text is returned
        // unchanged.
        if (levels.isEmpty() || raw in levels) return raw

        metricAliases(metricName)[raw]?.takeIf { it in levels }?.let { return it }
        generalAliases[raw]?.takeIf { it in levels }?.let { return it }

        // A branch returns only when one of its targets is a level. Otherwise control falls
        // through to the pattern checks below.
        when (raw) {
            "偏低", "低", "偏瘦" -> {
                if ("不足" in levels) return "不足"
                if ("偏低" in levels) return "偏低"
            }
            "标准", "理想" -> {
                if ("标准" in levels) return "标准"
                if ("正常" in levels) return "正常"
                if ("优秀" in levels) return "优秀"
            }
            "正常" -> {
                if ("正常" in levels) return "正常"
                if ("标准" in levels) return "标准"
            }
            "不足" -> {
                if ("偏低" in levels) return "偏低"
                if ("不足" in levels) return "不足"
            }
        }

        when {
            raw == "超重" || raw.contains("偏胖") ->
                listOf("偏高", "过高").firstOrNull { it in levels }?.let { return it }
            raw.contains("肥胖") && !raw.contains("隐形") ->
                listOf("过高", "超高", "偏高", "过量").firstOrNull { it in levels }?.let { return it }
            raw == "严重" || raw == "严重偏高" || raw.contains("重度") ->
                listOf("高", "超高", "过高", "过量", "偏高").firstOrNull { it in levels }?.let { return it }
            raw == "过高" ->
                listOf("过高", "超高", "高", "过量", "偏高").firstOrNull { it in levels }?.let { return it }
            raw == "超高" ->
                listOf("超高", "过高", "高", "过量").firstOrNull { it in levels }?.let { return it }
            raw == "高" ->
                listOf("高", "超高", "过高", "偏高").firstOrNull { it in levels }?.let { return it }
            raw == "偏高" ->
                listOf("偏高", "过高", "过量").firstOrNull { it in levels }?.let { return it }
            raw == "过量" ->
                listOf("过量", "过高", "超高", "偏高").firstOrNull { it in levels }?.let { return it }
            raw == "优秀" || raw.contains("极好") || raw.contains("良好") ->
                listOf("优秀", "标准", "正常").firstOrNull { it in levels }?.let { return it }
        }

        // With levels '偏高' and '高', a raw '偏高型' matches both, and the longer '偏高' wins.
        levels.filter { raw.contains(it) || it.contains(raw) }
            .maxByOrNull { it.length }
            ?.let { return it }

        return raw
    }
}
