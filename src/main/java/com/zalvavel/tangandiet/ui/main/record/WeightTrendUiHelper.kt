/*
 * Builds chart data for a weight trend view from a daily or a yearly series. fromDaily lays out
 * dayCount consecutive MM-dd keys, and fromYear lays out 12 months, both starting at the series
 * start date. Each point is placed by looking up its key in a key-to-index map. Points with a
 * missing weight, a malformed key or a key outside the window are dropped. The last kept point
 * becomes the focus and the selected index, which is -1 when no point is kept. Null or malformed
 * start input gives an empty model that still carries any max/min weights.
 */
package com.zalvavel.tangandiet.ui.main.record

import com.zalvavel.tangandiet.models.me.WeightTrendDailySeries
import com.zalvavel.tangandiet.models.me.WeightTrendYearSeries
import java.time.LocalDate
import java.time.MonthDay
import java.util.Locale

/**
 * 体重趋势：以 startDate 为窗口首日展开横轴（日类按 dayCount 天，年为 12 个月）；
 * 缺测日无点。
 */
object WeightTrendUiHelper {

    enum class Period {
        WEEK,
        MONTH,
        YEAR,
    }

    data class ChartModel(
        /** 横轴标签；空串表示该刻度不显示文字 */
        val axisLabels: List<String>,
        val points: List<WeightTrendChartView.ChartPoint>,
        val maxWeight: Float?,
        val minWeight: Float?,
        val focusDateLabel: String?,
        val focusMonth: Int? = null,
        val focusWeight: Float?,
        val selectedAxisIndex: Int,
    ) {
        /**
         * Returns the first point on that axis slot, or null when the slot has no measurement.
         */
        fun pointAt(axisIndex: Int): WeightTrendChartView.ChartPoint? =
            points.find { it.axisIndex == axisIndex }
    }

    private val MM_DD = Regex("^\\d{2}-\\d{2}$")
    private val MM = Regex("^\\d{2}$")

    /** 日类周期横轴刻度数量（两端 + 内部均分） */
    private const val MONTH_AXIS_LABEL_COUNT = 6

    /**
     * With dayCount of 7 or less every day is labelled; longer windows label only six evenly
     * spaced ticks, including both ends.
     */
    fun fromDaily(series: WeightTrendDailySeries?, dayCount: Int): ChartModel {
        if (series == null) return emptyModel()
        val start = series.startDate
        if (start == null || !MM_DD.matches(start)) {
            return emptyModel(
                maxWeight = series.maxWeight,
                minWeight = series.minWeight,
            )
        }
        val keys = expandDailyKeys(start, dayCount)
        val labelIdx = if (dayCount <= 7) {
            emptySet()
        } else {
            // With dayCount 30, last is 29 and k*29/5 truncates to indices 0, 5, 11, 17, 23 and
            // 29. coerceAtLeast keeps the result at {0} when dayCount is 0 and lastIndex is -1.
            val last = keys.lastIndex.coerceAtLeast(0)
            (0 until MONTH_AXIS_LABEL_COUNT).map { k ->
                ((k * last) / (MONTH_AXIS_LABEL_COUNT - 1f)).toInt()
            }.toSet()
        }
        val axisLabels = keys.mapIndexed { i, key ->
            when {
                dayCount <= 7 -> formatMmDdDisplay(key)
                i in labelIdx -> formatMmDdDisplay(key)
                else -> ""
            }
        }
        // If the window is longer than a year, keys repeat, and toMap keeps the later index for a
        // repeated key.
        val keyToIdx = keys.mapIndexed { i, key -> key to i }.toMap()
        val pts = series.points.mapNotNull { p ->
            val d = p.date ?: return@mapNotNull null
            if (!MM_DD.matches(d)) return@mapNotNull null
            val w = p.weightKg ?: return@mapNotNull null
            val ix = keyToIdx[d] ?: return@mapNotNull null
            WeightTrendChartView.ChartPoint(ix, w, formatMmDdDisplay(d))
        }
        // This is the last point in series order, which is not necessarily the one with the
        // highest axis index.
        val last = pts.lastOrNull()
        return ChartModel(
            axisLabels = axisLabels,
            points = pts,
            maxWeight = series.maxWeight,
            minWeight = series.minWeight,
            focusDateLabel = last?.focusDateLabel,
            focusMonth = null,
            focusWeight = last?.weightKg,
            selectedAxisIndex = last?.axisIndex ?: -1,
        )
    }

    fun fromYear(series: WeightTrendYearSeries?): ChartModel {
        if (series == null) return emptyModel()
        val start = series.startDate
        if (start == null || !MM.matches(start)) {
            return emptyModel(
                maxWeight = series.maxWeight,
                minWeight = series.minWeight,
            )
        }
        val startMonth = start.toIntOrNull() ?: return emptyModel(
            maxWeight = series.maxWeight,
            minWeight = series.minWeight,
        )
        // The MM check accepts "00" or "13", but expandMonthKeys clamps such a start into 1..12.
        val monthKeys = expandMonthKeys(startMonth, 12)
        val axisLabels = monthKeys.map { "$it" }
        // Keys are zero-padded so they match the two-digit form that points are normalised to
        // below.
        val keyToIdx = monthKeys.mapIndexed { i, mo -> "%02d".format(Locale.US, mo) to i }.toMap()
        val pts = series.points.mapNotNull { p ->
            val mRaw = p.month?.trim().orEmpty()
            // Accepts "03" or "3". A two-digit value outside 1..12 passes MM but finds no key, so
            // that point is dropped.
            val mk = when {
                MM.matches(mRaw) -> mRaw
                else -> mRaw.toIntOrNull()?.takeIf { it in 1..12 }?.let { "%02d".format(Locale.US, it) }
            } ?: return@mapNotNull null
            val w = p.weightKg ?: return@mapNotNull null
            val ix = keyToIdx[mk] ?: return@mapNotNull null
            val mo = monthKeys.getOrNull(ix)
            WeightTrendChartView.ChartPoint(ix, w, focusMonth = mo)
        }
        val last = pts.lastOrNull()
        return ChartModel(
            axisLabels = axisLabels,
            points = pts,
            maxWeight = series.maxWeight,
            minWeight = series.minWeight,
            focusDateLabel = null,
            focusMonth = last?.focusMonth,
            focusWeight = last?.weightKg,
            selectedAxisIndex = last?.axisIndex ?: -1,
        )
    }

    private fun emptyModel(
        maxWeight: Float? = null,
        minWeight: Float? = null,
    ) =
        ChartModel(
            axisLabels = emptyList(),
            points = emptyList(),
            maxWeight = maxWeight,
            minWeight = minWeight,
            focusDateLabel = null,
            focusMonth = null,
            focusWeight = null,
            selectedAxisIndex = -1,
        )

    /**
     * The caller has already matched MM_DD, so split yields two numeric parts. MonthDay.of still
     * throws for impossible values such as "13-40".
     */
    private fun expandDailyKeys(startMmDd: String, count: Int): List<String> {
        val parts = startMmDd.split("-")
        // Keys roll over the year end, so "12-30" continues with "01-01". The window starts on the
        // latest such date not after today, so February 29 appears only in leap years.
        val md = MonthDay.of(parts[0].toInt(), parts[1].toInt())
        val today = LocalDate.now()
        var year = today.year
        // Walks back from the current year until the month-day exists and is not in the future.
        // For example, "02-29" lands on the most recent leap year at or before today.
        while (!md.isValidYear(year) || md.atYear(year).isAfter(today)) year--
        var d = md.atYear(year)
        val keys = ArrayList<String>(count)
        repeat(count) {
            val key = "%02d-%02d".format(Locale.US, d.monthValue, d.dayOfMonth)
            keys.add(key)
            d = d.plusDays(1)
        }
        return keys
    }

    /**
     * Wraps after December, so start 11 with count 12 gives 11, 12, 1, … 10.
     */
    private fun expandMonthKeys(start: Int, count: Int): List<Int> {
        var m = start.coerceIn(1, 12)
        return ArrayList<Int>(count).apply {
            repeat(count) {
                add(m)
                m = if (m == 12) 1 else m + 1
            }
        }
    }

    /**
     * Drops zero padding, so "03-07" becomes "3/7". Anything not in two numeric parts is returned
     * unchanged.
     */
    fun formatMmDdDisplay(mmDd: String): String {
        val p = mmDd.split("-")
        if (p.size != 2) return mmDd
        val mo = p[0].toIntOrNull() ?: return mmDd
        val da = p[1].toIntOrNull() ?: return mmDd
        return "$mo/$da"
    }

    /**
     * Uses one decimal place with Locale.US so the separator is always a period, for example 65.25
     * gives "65.3"; null stays null.
     */
    fun formatWeightKg(weight: Float?): String? =
        weight?.let { String.format(Locale.US, "%.1f", it) }
}
