/*
 * Turns the indicators of a HealthMetricsDetailData into WeightMetricItem rows with formatted
 * values, a change direction and status labels, and picks which of four fixed metrics qualify for
 * the summary area and the tip bubble. Every key comparison runs through
 * WeightMetricDetailProvider.normalizeMetricKey, so the Chinese keys in the when branches must
 * match its normalized output. fromDetail and eligibleSummaryMetrics both build items through
 * toMetricItem, and formatTipHeadline reuses formatSummaryChange on an entry chosen from that
 * list.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.content.Context
import androidx.annotation.StringRes
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.models.me.HealthMetricIndicator
import com.zalvavel.tangandiet.models.me.HealthMetricsDetailData
import com.zalvavel.tangandiet.ui.ble.ScaleBodyStatusLocalizer
import java.util.Locale
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.roundToInt

object WeightRecordProvider {
    fun fromDetail(data: HealthMetricsDetailData?): List<WeightMetricItem> {
        val indicators = data?.indicators.orEmpty()
        if (indicators.isEmpty()) return emptyList()
        // Indicators with a null or blank name are dropped, so the result can be shorter than the
        // input, but it keeps the input order.
        return indicators.mapNotNull { indicator -> toMetricItem(indicator) }
    }

    fun bodyIndicatorApiMetric(metricKey: String): String? {
        // Only the four summary metrics map to an API metric name; any other key returns null.
        return when (WeightMetricDetailProvider.normalizeMetricKey(metricKey)) {
            "内脏脂肪" -> "visceral_fat"
            "蛋白质率" -> "protein_pct"
            "体脂率" -> "body_fat_pct"
            "肌肉率" -> "muscle_pct"
            else -> null
        }
    }

    /**
     * 汇总区展示的 4 项。
     */
    val SUMMARY_METRIC_KEYS: List<String> = listOf(
        "体脂率",
        "蛋白质率",
        "内脏脂肪",
        "肌肉率",
    )

    /**
     * Percentage metrics need an absolute diff of at least 0.5 to show, while visceral fat needs
     * 1.0. For example, a body fat diff of -0.4 is hidden and -0.5 is shown.
     */
    private const val SUMMARY_PCT_THRESHOLD = 0.5f
    private const val SUMMARY_VISCERAL_THRESHOLD = 1.0f

    data class SummaryMetricEntry(
        val metricKey: String,
        @StringRes val labelRes: Int,
        val item: WeightMetricItem,
    )

    fun eligibleSummaryMetrics(data: HealthMetricsDetailData?): List<SummaryMetricEntry> {
        if (data == null) return emptyList()
        /**
         * Output order follows SUMMARY_METRIC_KEYS, not indicator order. A key is skipped when its
         * indicator is missing, its diff is below the threshold, its name is blank, or it has no
         * label.
         */
        return SUMMARY_METRIC_KEYS.mapNotNull { key ->
            val indicator = findIndicator(data, key) ?: return@mapNotNull null
            if (!meetsSummaryDisplayThreshold(indicator, key)) return@mapNotNull null
            val item = toMetricItem(indicator) ?: return@mapNotNull null
            val labelRes = summaryLabelRes(key) ?: return@mapNotNull null
            SummaryMetricEntry(key, labelRes, item)
        }
    }

    /** 减重建议气泡：关联对应指标解读。 */
    fun tipSubtitleRes(metricKey: String): Int? {
        return when (WeightMetricDetailProvider.normalizeMetricKey(metricKey)) {
            "体脂率" -> R.string.weight_body_tip_body_fat
            "肌肉率" -> R.string.weight_body_tip_muscle
            "内脏脂肪" -> R.string.weight_body_tip_visceral
            "蛋白质率" -> R.string.weight_body_tip_protein
            else -> null
        }
    }

    /**
     * Tips use exactly the same eligibility as the summary area.
     */
    fun eligibleTipMetrics(data: HealthMetricsDetailData?): List<SummaryMetricEntry> =
        eligibleSummaryMetrics(data)

    fun formatTipHeadline(context: Context, entry: SummaryMetricEntry): String {
        val name = context.getString(entry.labelRes)
        val direction = when (entry.item.changeDirection) {
            WeightChangeDirection.UP -> context.getString(R.string.weight_body_tip_up)
            WeightChangeDirection.DOWN -> context.getString(R.string.weight_body_tip_down)
            // With no direction, the headline gets an empty string in that slot.
            WeightChangeDirection.NONE -> ""
        }
        return context.getString(
            R.string.weight_body_tip_headline,
            name,
            direction,
            formatSummaryChange(entry.item),
        )
    }

    fun meetsSummaryDisplayThreshold(indicator: HealthMetricIndicator, metricKey: String): Boolean {
        // An indicator without a diff never qualifies.
        val diff = indicator.diff ?: return false
        val abs = abs(diff)
        return when (WeightMetricDetailProvider.normalizeMetricKey(metricKey)) {
            "内脏脂肪" -> abs >= SUMMARY_VISCERAL_THRESHOLD
            else -> abs >= SUMMARY_PCT_THRESHOLD
        }
    }

    fun summaryLabelRes(metricKey: String): Int? {
        return when (WeightMetricDetailProvider.normalizeMetricKey(metricKey)) {
            "体脂率" -> R.string.weight_data_summary_body_fat
            "肌肉率" -> R.string.weight_data_summary_muscle
            "内脏脂肪" -> R.string.weight_data_summary_visceral
            "蛋白质率" -> R.string.weight_data_summary_protein
            else -> null
        }
    }

    fun findIndicator(data: HealthMetricsDetailData?, metricKey: String): HealthMetricIndicator? {
        // Only the indicator name is normalized here, so metricKey must already be in normalized
        // form, as SUMMARY_METRIC_KEYS is.
        return data?.indicators.orEmpty().find { indicator ->
            WeightMetricDetailProvider.normalizeMetricKey(
                indicator.name.orEmpty(),
            ) == metricKey
        }
    }

    fun formatSummaryChange(item: WeightMetricItem?): String {
        if (item == null || item.changeDirection == WeightChangeDirection.NONE) return "--"
        // Prefers the raw diff magnitude and falls back to parsing changeValue, which formatValue
        // wrote with Locale.CHINA. For example, a diff of -1.234 gives "1.2%", and a visceral diff
        // of 2.0 gives "2级".
        val magnitude = item.indicator?.diff?.let { abs(it) }
            ?: item.changeValue?.toFloatOrNull()
            ?: return "--"
        return if (WeightMetricDetailProvider.normalizeMetricKey(item.name) == "内脏脂肪") {
            // Uses the device locale, so the decimal separator here can differ from the one
            // formatValue uses.
            String.format(Locale.getDefault(), "%.0f级", magnitude)
        } else {
            String.format(Locale.getDefault(), "%.1f%%", magnitude)
        }
    }

    private fun toMetricItem(indicator: HealthMetricIndicator): WeightMetricItem? {
        val name = indicator.name?.takeIf { it.isNotBlank() } ?: return null
        val diff = indicator.diff
        val trend = indicator.trend
        val changeDirection = when {
            // A diff within 0.0001 of zero counts as no change whatever the trend. An explicit
            // trend beats the sign of diff: a diff of -0.3 with trend "UP" is UP. The sign is used
            // only when trend is blank, and any other non-blank trend gives NONE.
            diff == null || diff.absoluteValue < 0.0001f -> WeightChangeDirection.NONE
            trend.equals("UP", ignoreCase = true) -> WeightChangeDirection.UP
            trend.isNullOrBlank() && diff > 0f -> WeightChangeDirection.UP
            trend.equals("DOWN", ignoreCase = true) -> WeightChangeDirection.DOWN
            trend.isNullOrBlank() && diff < 0f -> WeightChangeDirection.DOWN
            else -> WeightChangeDirection.NONE
        }

        return WeightMetricItem(
            name = name,
            previousValue = formatValue(indicator.compareValue, name),
            currentValue = formatValue(indicator.currentValue, name),
            changeValue = diff?.let { formatValue(it.absoluteValue, name) },
            changeDirection = changeDirection,
            previousStatusLabel = localizeStatus(name, indicator.compareStatus),
            currentStatusLabel = localizeStatus(name, indicator.currentStatus),
            indicator = indicator,
        )
    }

    /** 本地化原始 status 后再走标准化 */
    private fun localizeStatus(metricName: String, raw: String?): String? {
        // A raw status that is empty after trimming reaches the localizer as null.
        val localized = ScaleBodyStatusLocalizer.localize(raw?.trim()?.takeIf { it.isNotEmpty() })
        return HealthMetricStatusNormalizer.normalize(metricName, localized)
    }

    fun formatValue(value: Float?, metricName: String? = null): String {
        if (value == null) return "--"
        // Integer metrics are rounded, so 7.6 gives "8". Others get two decimals, so 21.456 gives
        // "21.46".
        if (isIntegerMetric(metricName)) {
            return String.format(Locale.CHINA, "%d", value.roundToInt())
        }

        return String.format(Locale.CHINA, "%.2f", value)
    }

    private fun isIntegerMetric(metricName: String?): Boolean {
        if (metricName.isNullOrBlank()) {
            return false
        }
        val normalized = WeightMetricDetailProvider.normalizeMetricKey(metricName)
        // Only these two normalized names are shown as whole numbers.
        return normalized == "内脏脂肪" || normalized == "基础代谢"
    }
}
