/*
 * Stores a scheduled start for an eating window (minute of day, date, a rescue-abandon flag and an
 * optional family group id) under four DataStoreManager keys, and reads it back to tell whether
 * that start has arrived. save writes all four keys and clear resets them to -1, empty strings and
 * false. peek rebuilds a Pending only when both the minutes and the date are usable. isDue and
 * remainingMs both go through peek and turn date plus clock time into epoch millis in the system
 * default zone. Start minutes are clamped by FastingSchedule both when written and when read.
 */
package com.zalvavel.tangandiet.ui.main.recipe.fasting

import com.zalvavel.tangandiet.manager.DataStoreManager
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.util.Calendar

/**
 * 尚未真正开始的饮食窗口的预约设置（开始时间、日期等）。
 */
object FastingPendingStartStore {

    data class Pending(
        val startMinutes: Int,
        val date: LocalDate,
        val abandonRescueDayToday: Boolean = false,
        val familyGroupId: String? = null,
    ) {
        /**
         * Splits the minute-of-day value, e.g. 750 gives hour 12 and minute 30.
         */
        val hour: Int get() = startMinutes / 60
        val minute: Int get() = startMinutes % 60
    }

    fun save(
        hour: Int,
        minute: Int,
        date: LocalDate = LocalDate.now(),
        abandonRescueDayToday: Boolean = false,
        familyGroupId: String? = null,
    ) {
        // Clamping before the write keeps the stored value inside FastingSchedule's range, e.g.
        // 7:30 becomes 450 before clamping.
        val startMinutes = FastingSchedule.clampStartMinutes(hour * 60 + minute)
        DataStoreManager.putData("fasting_start_eating_minutes", startMinutes)
        DataStoreManager.putData("fasting_pending_start_date", date.toString())
        DataStoreManager.putData("fasting_pending_abandon_rescue", abandonRescueDayToday)
        // A null or blank id is stored as an empty string, which peek turns back into null.
        DataStoreManager.putData("fasting_pending_family_group_id", familyGroupId?.takeIf { it.isNotBlank() }.orEmpty())
    }

    fun clear() {
        // -1 minutes and an empty date are the markers that make peek return null.
        DataStoreManager.putData("fasting_start_eating_minutes", -1)
        DataStoreManager.putData("fasting_pending_start_date", "")
        DataStoreManager.putData("fasting_pending_abandon_rescue", false)
        DataStoreManager.putData("fasting_pending_family_group_id", "")
    }

    fun peek(): Pending? {
        val rawStart = DataStoreManager.getData("fasting_start_eating_minutes", -1)
        val rawDate = DataStoreManager.getData("fasting_pending_start_date", "")
        if (rawStart < 0 || rawDate.isBlank()) return null
        // A date string that fails to parse gives null instead of throwing.
        val date = runCatching { LocalDate.parse(rawDate) }.getOrNull() ?: return null
        return Pending(
            startMinutes = FastingSchedule.clampStartMinutes(rawStart),
            date = date,
            abandonRescueDayToday = DataStoreManager.getData(
                "fasting_pending_abandon_rescue",
                false
            ),
            familyGroupId = DataStoreManager.getData(
                "fasting_pending_family_group_id",
                ""
            ).takeIf { it.isNotBlank() },
        )
    }

    fun isDue(nowMillis: Long = System.currentTimeMillis()): Boolean {
        val pending = peek() ?: return false
        val target = LocalDateTime.of(
            pending.date,
            LocalTime.of(pending.hour, pending.minute)
        )
        // The saved local date-time is read in the current system zone, so changing the device
        // zone after saving moves the due instant.
        val targetMillis = target.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        // Becomes true at the exact target millisecond, and stays false while nothing is pending.
        return nowMillis >= targetMillis
    }

    fun remainingMs(nowMillis: Long = System.currentTimeMillis()): Long {
        val pending = peek() ?: return 0L
        val target = LocalDateTime.of(
            pending.date,
            LocalTime.of(pending.hour, pending.minute)
        )
        val targetMillis = target.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        // A target in the past gives 0, as does no pending entry, so 0 alone does not tell the two
        // apart.
        return (targetMillis - nowMillis).coerceAtLeast(0L)
    }

    /** 开始时间格式化 */
    fun formatClock(pending: Pending): String =
        FastingSchedule.formatClock(pending.startMinutes)

    /** 当前时间是否早于今日的开始时间 */
    fun isBeforeStartToday(startMinutes: Int, now: Calendar = Calendar.getInstance()): Boolean {
        // Only the clock minutes of now are compared and no date is checked, e.g. 7:59 is 479,
        // which is before a 480 start.
        val current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)
        return current < FastingSchedule.clampStartMinutes(startMinutes)
    }
}
