/*
 * Builds the bars for the health-score chart: 7 days for the week view, 4 weeks for the month view
 * and 12 months for the year view, plus a few text and level helpers. seriesFor picks which server
 * series to chart, and toBarItems picks the reference day and calls the builder for the period.
 * Each builder first indexes points by their date bucket. It then walks its fixed offsets from
 * oldest to newest and gives a score of 0 to any bucket with no point. The object holds no mutable
 * state.
 */
package com.zalvavel.tangandiet.ui.main.record

import com.zalvavel.tangandiet.models.me.HealthScorePoint
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import java.util.Locale
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * 健康分图表的展示与状态映射。
 */
object HealthScoreUiHelper {

    enum class Period { WEEK, MONTH, YEAR }

    data class BarItem(
        val label: String,
        val score: Double,
        val isFuture: Boolean = false,
        /** 当前周期且分数尚未大于 0 */
        val isPending: Boolean = false,
        /** 数据点的 key；无数据时为日期 yyyy-MM-dd 或年月 yyyy-MM */
        val key: String? = null,
    )

    /**
     * Index 0 is Monday, because DayOfWeek.value runs from 1 for Monday to 7 for Sunday.
     */
    private val dayOfWeekLabels = listOf("一", "二", "三", "四", "五", "六", "日")

    private val isoDate: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE

    fun seriesFor(
        period: Period,
        daily: List<HealthScorePoint>,
        weekly: List<HealthScorePoint>,
        monthly: List<HealthScorePoint>,
    ): List<HealthScorePoint> = when (period) {
        Period.WEEK -> daily
        Period.MONTH -> weekly
        Period.YEAR -> monthly
    }

    fun toBarItems(
        points: List<HealthScorePoint>,
        period: Period,
        asOf: String?,
    ): List<BarItem> {
        // A null or unparseable asOf falls back to the device's current date.
        val today = parseDate(asOf) ?: LocalDate.now()
        return when (period) {
            Period.WEEK -> toWeekBarItems(points, today)
            Period.MONTH -> toMonthBarItems(points, today)
            Period.YEAR -> toYearBarItems(points, today)
        }
    }

    /** 周视图：固定「前 6 日 + 今日」共 7 天；缺失的日期分数为 0。 */
    private fun toWeekBarItems(
        points: List<HealthScorePoint>,
        today: LocalDate,
    ): List<BarItem> {
        // A point's day comes from start, then key, then end, whichever parses first. toMap keeps
        // the last point when two points share a day.
        val byDay = points
            .mapNotNull { point ->
                val day = parseDate(point.start)
                    ?: parseDate(point.key)
                    ?: parseDate(point.end)
                day?.let { it to point }
            }
            .toMap()

        // Offset 0 is six days before today and offset 6 is today, so the bars run oldest to
        // newest.
        return (0..6).map { offset ->
            val day = today.minusDays((6 - offset).toLong())
            val point = byDay[day]
            val dow = day.dayOfWeek.value // 1=Monday .. 7=Sunday
            // A missing point or a negative score shows as 0.
            val score = (point?.score ?: 0.0).coerceAtLeast(0.0)
            BarItem(
                label = dayOfWeekLabels.getOrElse(dow - 1) { "" },
                score = score,
                isFuture = day.isAfter(today),
                isPending = day == today && score <= 0.0,
                key = point?.key ?: day.toString(),
            )
        }
    }

    /** 月视图：固定「前 3 周 + 本周」共 4 根；文案用「本周/上周/N周前」。 */
    private fun toMonthBarItems(
        points: List<HealthScorePoint>,
        today: LocalDate,
    ): List<BarItem> {
        // Any day maps to the Monday of its week; a Thursday maps to the Monday three days
        // earlier.
        val currentWeekMonday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        // Each point is bucketed by the Monday of its week, so any date within a week matches that
        // week's bar. A later point overwrites an earlier one in the same week.
        val byWeekStart = points
            .mapNotNull { point ->
                val monday = (parseDate(point.start)
                    ?: parseDate(point.key)
                    ?: parseDate(point.end))
                    ?.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
                monday?.let { it to point }
            }
            .toMap()

        // Offset 0 gives weeksAgo 3, labelled "3周前", and offset 3 is the current week.
        return (0..3).map { offset ->
            val weeksAgo = 3 - offset
            val monday = currentWeekMonday.minusWeeks(weeksAgo.toLong())
            val point = byWeekStart[monday]
            val score = (point?.score ?: 0.0).coerceAtLeast(0.0)
            BarItem(
                label = monthWeekLabel(weeksAgo),
                score = score,
                isFuture = monday.isAfter(today),
                isPending = weeksAgo == 0 && score <= 0.0,
                key = point?.key ?: monday.toString(),
            )
        }
    }

    private fun monthWeekLabel(weeksAgo: Int): String = when (weeksAgo) {
        0 -> "本周"
        1 -> "上周"
        else -> "${weeksAgo}周前"
    }

    /** 年视图：最近 12 个月，显示纯月份数字。 */
    private fun toYearBarItems(
        points: List<HealthScorePoint>,
        today: LocalDate,
    ): List<BarItem> {
        val currentMonthStart = today.withDayOfMonth(1)
        // Points are keyed by a (year, month) pair; a point is dropped unless both parts resolve.
        val byMonth = points
            .mapNotNull { point ->
                val year = yearOf(point)
                val month = monthOf(point)
                if (year != null && month != null) Pair(year, month) to point else null
            }
            .toMap()

        // Offset 0 is the month 11 months before the current one, and offset 11 is the current
        // month.
        return (0..11).map { offset ->
            val monthStart = currentMonthStart.minusMonths((11 - offset).toLong())
            val point = byMonth[monthStart.year to monthStart.monthValue]
            val score = (point?.score ?: 0.0).coerceAtLeast(0.0)
            BarItem(
                label = "${monthStart.monthValue}",
                score = score,
                isFuture = monthStart.isAfter(today),
                isPending = monthStart.year == today.year &&
                    monthStart.monthValue == today.monthValue &&
                    score <= 0.0,
                key = point?.key ?: "%04d-%02d".format(
                    Locale.US,
                    monthStart.year,
                    monthStart.monthValue,
                ),
            )
        }
    }

    private fun monthOf(point: HealthScorePoint): Int? {
        val key = point.key?.trim().orEmpty()
        // For a dashed key of at least 7 characters, the month is the number after the last dash.
        // A value outside 1..12, or "00", returns null here without trying start.
        if (key.length >= 7 && key.contains("-")) {
            return key.substringAfterLast("-")
                .trimStart('0')
                .toIntOrNull()
                ?.takeIf { it in 1..12 }
        }
        // Otherwise the month comes from start, then from the key read as yyyy-MM.
        return (parseDate(point.start)?.monthValue
            ?: parseYearMonth(key)?.monthValue)
    }

    private fun yearOf(point: HealthScorePoint): Int? {
        val key = point.key?.trim().orEmpty()
        // The first four characters are used as the year when they parse as an integer.
        if (key.length >= 4 && key[0].isDigit()) {
            key.take(4).toIntOrNull()?.let { return it }
        }
        return parseDate(point.start)?.year ?: parseYearMonth(key)?.year
    }

    /**
     * Year is read from characters 0–3 and month from 5–6; the separator is not checked. A bad
     * month makes LocalDate.of throw, which gives null.
     */
    private fun parseYearMonth(raw: String): LocalDate? {
        if (raw.length < 7) return null
        return runCatching {
            LocalDate.of(
                raw.take(4).toInt(),
                raw.substring(5, 7).toInt(),
                1,
            )
        }.getOrNull()
    }

    /** 默认选中：优先最后一条非未来项；否则最后一条。 */
    fun defaultSelectedIndex(items: List<BarItem>): Int {
        if (items.isEmpty()) return -1
        // Returns -1 for an empty list.
        val lastValid = items.indexOfLast { !it.isFuture }
        return if (lastValid >= 0) lastValid else items.lastIndex
    }

    /** 分数文案：接近整数时不带小数 */
    fun formatScore(score: Double?): String {
        score ?: return "--"
        val safe = score.coerceAtLeast(0.0)
        // A score within 0.05 of a whole number drops the decimal: 7.96 gives "8", while 7.94
        // gives "7.9".
        return if (abs(safe - safe.roundToInt()) < 0.05) {
            safe.roundToInt().toString()
        } else {
            String.format(Locale.US, "%.1f", safe)
        }
    }

    /**
     * Rounds, then clamps to 0..100; 101.6 gives "100" and null gives "--".
     */
    fun formatPct(pct: Double?): String =
        pct?.roundToInt()?.coerceIn(0, 100)?.toString() ?: "--"

    /** 热力图 0~5 等级（0=无分数）。 */
    fun heatLevel(score: Double, maxScore: Double): Int {
        if (score <= 0.0 || maxScore <= 0.0) return 0
        // Level is ceil(ratio × 5): a score of 30 with a max of 100 gives 0.3 × 5 = 1.5, so level
        // 2. Any score at or above the max gives 5.
        val ratio = (score / maxScore).coerceIn(0.0, 1.0)
        return ceil(ratio * 5.0).toInt().coerceIn(1, 5)
    }

    private fun parseDate(raw: String?): LocalDate? =
        raw?.trim()?.takeIf { it.isNotEmpty() }?.let {
            // Only the first 10 characters are parsed, so a value with a time after the date still
            // yields its date.
            runCatching { LocalDate.parse(it.take(10), isoDate) }.getOrNull()
        }
}
