/*
 * Models a daily 16:8 cycle: an 8-hour eating window starting at a chosen minute of the day,
 * clamped to 05:00–15:00, followed by 16 hours of fasting. snapshot turns a timestamp into a
 * phase, the elapsed time in that phase, a fill fraction for each window and the overall cycle
 * progress. It works from local wall-clock minutes and seconds read through the default Calendar.
 * clampStartMinutes and defaultStartMinutes produce valid start values. formatDurationHm and
 * formatClock render durations and minute-of-day values as text.
 */
package com.zalvavel.tangandiet.ui.main.recipe.fasting

import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * 间歇性节食（16:8）时间轴：
 * - 吃饭窗口：[eatingStartMinutes]，时长固定 [EATING_HOURS] 小时
 * - 禁食窗口：吃饭窗口结束后开始，时长 [FASTING_HOURS] 小时
 */
object FastingSchedule {

    const val EATING_HOURS = 8
    const val FASTING_HOURS = 16
    const val CYCLE_HOURS = EATING_HOURS + FASTING_HOURS

    /** 吃饭开始时间最早 05:00、最晚 15:00。 */
    const val MIN_HOUR = 5
    const val MAX_HOUR = 15
    const val MIN_START_MINUTES = MIN_HOUR * 60
    const val MAX_START_MINUTES = MAX_HOUR * 60

    enum class Phase {
        /** 开始节食前/未到约定开始时间 */
        NOT_STARTED,
        EATING,
        FASTING
    }

    data class Snapshot(
        val phase: Phase,
        /** 禁食中：已禁食毫秒；吃饭中：已进餐毫秒 */
        val elapsedInPhaseMs: Long,
        /** 吃饭窗 8h 内填充比例 0~1 */
        val eatingFill: Float,
        /** 禁食 16h 内填充比例 0~1 */
        val fastingFill: Float,
        /** 当前周期 24h 中已走过的比例 0~1 */
        val progressFraction: Float,
        val eatingStartMinutes: Int,
        val eatingEndMinutes: Int
    )

    /** 校准为 [MIN_HOUR]:00~[MAX_HOUR]:00。 */
    fun clampStartMinutes(minutesOfDay: Int): Int =
        minutesOfDay.coerceIn(MIN_START_MINUTES, MAX_START_MINUTES)

    /** 默认开始：当前时间夹到 05:00~15:00。 */
    fun defaultStartMinutes(now: Calendar = Calendar.getInstance()): Int =
        clampStartMinutes(now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE))

    /**
     * @param eatingStartMinutes 每天吃饭开始 0~1439，会夹到 [MIN_START_MINUTES]~[MAX_START_MINUTES]
     */
    fun snapshot(
        eatingStartMinutes: Int,
        nowMillis: Long = System.currentTimeMillis(),
        treatFutureAsNotStarted: Boolean = false
    ): Snapshot {
        val clamped = clampStartMinutes(eatingStartMinutes)
        /**
         * Because starts are limited to 300–900, the end falls between 780 and 1380, so 15:00 ends
         * at 23:00.
         */
        val eatingEndMinutes = (clamped + EATING_HOURS * 60) % (24 * 60)

        val cal = Calendar.getInstance().apply { timeInMillis = nowMillis }
        val nowMinutes = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)
        val sec = cal.get(Calendar.SECOND)

        /**
         * This applies only when the flag is set and the current time is earlier on the same day
         * than the start. Otherwise an earlier time is treated as part of the previous day's
         * cycle, usually in the fasting phase.
         */
        if (treatFutureAsNotStarted && nowMinutes < clamped) {
            return Snapshot(
                phase = Phase.NOT_STARTED,
                elapsedInPhaseMs = 0L,
                eatingFill = 0f,
                fastingFill = 0f,
                progressFraction = 0f,
                eatingStartMinutes = clamped,
                eatingEndMinutes = eatingEndMinutes
            )
        }

        /**
         * This is the offset from the start, wrapped modulo one day, in milliseconds plus whole
         * seconds, with sub-second time ignored. Example: start 08:00 and now 07:30:15 give 1410
         * minutes, or 84,615,000 ms. That is in FASTING with about 930 minutes elapsed and a fill
         * of about 0.97.
         */
        val minutesSinceStart = ((nowMinutes - clamped + 1440) % 1440) *
            TimeUnit.MINUTES.toMillis(1) +
            TimeUnit.SECONDS.toMillis(sec.toLong())

        val cycleMs = TimeUnit.HOURS.toMillis(CYCLE_HOURS.toLong())
        val eatingMs = TimeUnit.HOURS.toMillis(EATING_HOURS.toLong())
        val fastingMs = TimeUnit.HOURS.toMillis(FASTING_HOURS.toLong())

        val posInCycle = minutesSinceStart.toFloat()
        /**
         * The offset is always under 1440 minutes, which is one full cycle, so this fraction stays
         * below 1.
         */
        val progressFraction = (posInCycle / cycleMs).coerceIn(0f, 1f)

        return if (minutesSinceStart < eatingMs) {
            val eatingElapsed = minutesSinceStart.coerceAtLeast(0L)
            Snapshot(
                phase = Phase.EATING,
                elapsedInPhaseMs = eatingElapsed,
                eatingFill = (eatingElapsed.toFloat() / eatingMs).coerceIn(0f, 1f),
                fastingFill = 0f,
                progressFraction = progressFraction,
                eatingStartMinutes = clamped,
                eatingEndMinutes = eatingEndMinutes
            )
        } else {
            val fastingElapsed = (minutesSinceStart - eatingMs).coerceAtLeast(0L)
            Snapshot(
                phase = Phase.FASTING,
                elapsedInPhaseMs = fastingElapsed,
                eatingFill = 1f,
                fastingFill = (fastingElapsed.toFloat() / fastingMs).coerceIn(0f, 1f),
                progressFraction = progressFraction,
                eatingStartMinutes = clamped,
                eatingEndMinutes = eatingEndMinutes
            )
        }
    }

    /**
     * Minutes are truncated, and the hour part appears only from one hour up. For example,
     * 5,400,000 ms gives 90 minutes and shows 1 hour 30 minutes, while 59 seconds gives 00
     * minutes.
     */
    fun formatDurationHm(ms: Long): String {
        val totalMinutes = TimeUnit.MILLISECONDS.toMinutes(ms).coerceAtLeast(0)
        val h = totalMinutes / 60
        val m = totalMinutes % 60
        return if (h > 0) {
            String.format("${h}小时%02d分钟", m)
        } else {
            String.format("%02d分钟", m)
        }
    }

    fun formatClock(minutesOfDay: Int): String {
        // The double modulo normalizes negative values and values of 1440 or more, so -30 becomes
        // 1410 and renders as 23:30.
        val mod = ((minutesOfDay % 1440) + 1440) % 1440
        val h = mod / 60
        val mi = mod % 60
        return String.format("%02d:%02d", h, mi)
    }
}
