/*
 * Decides whether today, in the system time zone, is a rescue day, and if so where it falls among
 * the rescue days. todayRescueDay takes recommendation data, loaded from the cache manager by
 * default, and parses every date leniently through parseDate. It then checks today's plan entry
 * with isRescueDay, or looks for today in the active-date list. When today qualifies, it builds a
 * sorted, de-duplicated list of rescue dates that always contains today. From that list it derives
 * the 1-based position, the total, and whether a later rescue day exists.
 */
package com.zalvavel.tangandiet.ui.main.recipe.fasting

import com.zalvavel.tangandiet.manager.CurrentRecipeCacheManager
import com.zalvavel.tangandiet.models.recipe.RecipeDayPlan
import com.zalvavel.tangandiet.models.recipe.RecipeRecommendationsData
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * 由 [RecipeRecommendationsData] 推断「今日是否为补救日」。
 * 今日计划标记为补救日，或 `rescueDay.activeDates` 含今日时成立；
 * 序号与总数优先按 `protocolPlan.days` 中的补救日计算，没有时用 `rescueDay.activeDates`。
 */
object FastingRescueDayHelper {

    private const val REMEDY_LABEL = "\u8865\u6551\u65e5" // 补救日
    private val ISO_DATE: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE

    /** 今日不是补救日或没有数据时返回 null。 */
    fun todayRescueDay(
        data: RecipeRecommendationsData? = CurrentRecipeCacheManager.load()
    ): TodayRescueDay? {
        val plan = data ?: return null
        val today = LocalDate.now(ZoneId.systemDefault())
        val days = plan.protocolPlan?.days.orEmpty()
        val activeDates = plan.rescueDay?.activeDates.orEmpty()
            .mapNotNull { parseDate(it) }

        // 只看日期为今日的第一条计划
        val todayPlan = days.firstOrNull { parseDate(it.date) == today }
        val todayIsRescue = (todayPlan != null && isRescueDay(todayPlan)) || today in activeDates

        if (!todayIsRescue) return null

        // Plan days flagged as rescue days take priority, and activeDates is used only when no
        // plan day is flagged. Today is added either way, so indexOf below always finds it.
        val rescueDays = days.filter { isRescueDay(it) }
        val rescueDates = buildList<LocalDate> {
            if (rescueDays.isNotEmpty()) {
                addAll(rescueDays.mapNotNull { parseDate(it.date) })
            } else {
                addAll(activeDates)
            }
            if (today !in this) add(today)
        }

        val orderedDates = rescueDates.distinct().sorted()
        // Example: rescue dates on the 3rd, 5th and 9th with today on the 5th give index 2, total
        // 3 and keepTomorrow true. keepTomorrow is true for any later rescue date, not only the
        // next calendar day.
        val index = orderedDates.indexOf(today).let { if (it >= 0) it + 1 else 1 }
        val total = orderedDates.size.coerceAtLeast(1)
        val keepTomorrow = orderedDates.any { it.isAfter(today) }

        return TodayRescueDay(index = index, total = total, keepTomorrow = keepTomorrow)
    }

    data class TodayRescueDay(
        val index: Int,
        val total: Int,
        val keepTomorrow: Boolean
    )

    private fun isRescueDay(day: RecipeDayPlan): Boolean =
        day.rescueDay == true || day.label?.contains(REMEDY_LABEL) == true

    /**
     * Tries a plain ISO date, then an offset date-time, then the first ten characters as an ISO
     * date. Blank or unparseable text yields null, so mapNotNull drops such entries.
     */
    private fun parseDate(text: String?): LocalDate? {
        val raw = text?.trim().orEmpty()
        if (raw.isEmpty()) return null
        return runCatching { LocalDate.parse(raw, ISO_DATE) }.getOrNull()
            ?: runCatching { OffsetDateTime.parse(raw).toLocalDate() }.getOrNull()
            ?: runCatching { LocalDate.parse(raw.take(10), ISO_DATE) }.getOrNull()
    }
}
