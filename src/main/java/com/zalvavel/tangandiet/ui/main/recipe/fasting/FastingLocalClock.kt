/*
 * Works out the current phase of an intermittent fasting session and its countdown figures from
 * ISO-8601 offset timestamps, and formats times and durations for display. tick turns the session
 * timestamps into epoch millis through parseMillis and parseOffset. It then picks waiting, eating,
 * fasting or completed by comparing now with the start of eating, the end of eating and the end of
 * fasting. Every helper goes through parseOffset, so a blank or unparsable string yields null or
 * "--:--" instead of throwing.
 */
package com.zalvavel.tangandiet.ui.main.recipe.fasting

import com.zalvavel.tangandiet.models.recipe.IntermittentFastingSession
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.util.concurrent.TimeUnit

/**
 * 进食 / 断食阶段与倒计时（用本地 OffsetDateTime.parse）
 */
object FastingLocalClock {

    private val FOUR_HOURS_MS = TimeUnit.HOURS.toMillis(4)

    /**
     * One snapshot of a session; phase is one of four strings, progressPct stays within 0..100,
     * and the secondary fields are set only while fasting.
     */
    data class Tick(
        val phase: String,
        val elapsedMs: Long,
        val remainingMs: Long,
        val progressPct: Float,
        val secondMealAlert: Boolean,
        val primaryLabel: String,
        val secondaryLabel: String?,
        val secondaryCountdownMs: Long?,
    )

    fun tick(session: IntermittentFastingSession, nowMillis: Long = System.currentTimeMillis()): Tick? {
        // Start of eating and end of fasting are required; end of eating falls back to the planned
        // end, and fasting start falls back to end of eating; a missing required time returns
        // null.
        val sMs = parseMillis(session.startEatingAt) ?: return null
        val eMs = parseMillis(session.endEatingAt) ?: parseMillis(session.plannedEndEatingAt) ?: return null
        val fsMs = parseMillis(session.fastingStartAt) ?: eMs
        val feMs = parseMillis(session.fastingEndAt) ?: return null

        // The first boundary not yet reached picks the phase; e.g. s=0, e=8h, fe=24h with no
        // fastingStartAt and now=10h gives fasting with 2h elapsed of 16h, 12.5%.
        return when {
            nowMillis < sMs -> Tick(
                phase = "waiting",
                elapsedMs = 0L,
                remainingMs = (sMs - nowMillis).coerceAtLeast(0L),
                progressPct = 0f,
                secondMealAlert = false,
                primaryLabel = "距开始进食",
                secondaryLabel = null,
                secondaryCountdownMs = null,
            )
            nowMillis < eMs -> {
                val elapsed = (nowMillis - sMs).coerceAtLeast(0L)
                val remaining = (eMs - nowMillis).coerceAtLeast(0L)
                // A total of at least 1 ms avoids dividing by zero when both ends are equal.
                val total = (eMs - sMs).coerceAtLeast(1L)
                val pct = (elapsed.toFloat() / total.toFloat() * 100f).coerceIn(0f, 100f)
                // The second-meal alert turns on once 4 hours have passed since eating began.
                Tick(
                    phase = "eating",
                    elapsedMs = elapsed,
                    remainingMs = remaining,
                    progressPct = pct,
                    secondMealAlert = elapsed >= FOUR_HOURS_MS,
                    primaryLabel = "已进食",
                    secondaryLabel = null,
                    secondaryCountdownMs = null,
                )
            }
            // If fasting end is not after eating end, this branch never matches and the session
            // goes straight to completed, whose elapsedMs is the full fasting length.
            nowMillis < feMs -> {
                val elapsed = (nowMillis - fsMs).coerceAtLeast(0L)
                val remaining = (feMs - nowMillis).coerceAtLeast(0L)
                val total = (feMs - fsMs).coerceAtLeast(1L)
                val pct = (elapsed.toFloat() / total.toFloat() * 100f).coerceIn(0f, 100f)
                Tick(
                    phase = "fasting",
                    elapsedMs = elapsed,
                    remainingMs = remaining,
                    progressPct = pct,
                    secondMealAlert = false,
                    primaryLabel = "已断食",
                    secondaryLabel = "距结束",
                    secondaryCountdownMs = remaining,
                )
            }
            else -> Tick(
                phase = "completed",
                elapsedMs = (feMs - fsMs).coerceAtLeast(0L),
                remainingMs = 0L,
                progressPct = 100f,
                secondMealAlert = false,
                primaryLabel = "已完成",
                secondaryLabel = null,
                secondaryCountdownMs = null,
            )
        }
    }

    /** 开始进食满 4 小时后返回 true */
    fun isInSecondMealWindow(session: IntermittentFastingSession, nowMillis: Long = System.currentTimeMillis()): Boolean {
        val sMs = parseMillis(session.startEatingAt) ?: return false
        // Depends only on the start of eating, so it stays true after eating has ended.
        return nowMillis >= sMs + FOUR_HOURS_MS
    }

    fun formatHms(ms: Long): String {
        // Negative input clamps to zero and hours do not wrap; 90061000 ms gives "25:01:01".
        val totalSec = TimeUnit.MILLISECONDS.toSeconds(ms).coerceAtLeast(0L)
        val h = totalSec / 3600
        val m = (totalSec % 3600) / 60
        val s = totalSec % 60
        return String.format("%02d:%02d:%02d", h, m, s)
    }

    fun formatDurationChinese(ms: Long): String {
        val totalMin = TimeUnit.MILLISECONDS.toMinutes(ms).coerceAtLeast(0L)
        val h = totalMin / 60
        val mi = totalMin % 60
        // Seconds are truncated; 125 minutes gives "2小时05分钟" and 5 minutes gives "5分钟".
        return if (h > 0) "${h}小时${String.format("%02d", mi)}分钟" else "${mi}分钟"
    }

    fun formatClockLabel(iso: String?, crossDayPrefix: Boolean = true): String {
        val odt = parseOffset(iso) ?: return "--:--"
        // The wall-clock time is kept in the string's own offset, but today comes from the
        // device's default zone.
        val ldt = odt.toLocalDateTime()
        val time = String.format("%02d:%02d", ldt.hour, ldt.minute)
        if (!crossDayPrefix) return time
        val today = OffsetDateTime.now().toLocalDate()
        val d = ldt.toLocalDate()
        return when {
            d == today -> time
            d == today.plusDays(1) -> "明天 $time"
            else -> "${ldt.monthValue}.${ldt.dayOfMonth} $time"
        }
    }

    fun formatClockPlusHours(iso: String?, hours: Long): String {
        val odt = parseOffset(iso) ?: return "--:--"
        // No date is shown, so the result wraps past midnight: 22:30 plus 4 hours gives 02:30.
        val t = odt.plusHours(hours)
        return String.format("%02d:%02d", t.hour, t.minute)
    }

    /** 开始进食时刻 +4h 的时钟文本 */
    fun formatSecondMealReadyClock(startEatingAt: String?): String =
        formatClockPlusHours(startEatingAt, 4)

    fun formatChineseMonthDayClock(iso: String?): String? {
        val odt = parseOffset(iso) ?: return null
        val odl = odt.toLocalDateTime() ?: return null
        // Month and day are not padded while the time is, e.g. 3月5日08:07.
        return String.format(
            "%d月%d日%02d:%02d",
            odl.monthValue,
            odl.dayOfMonth,
            odl.hour,
            odl.minute,
        )
    }

    /** MM/dd HH:mm（补零） */
    fun formatMonthDayClock(iso: String?): String {
        val odt = parseOffset(iso) ?: return "--:--"
        val odl = odt.toLocalDateTime() ?: return "--:--"
        return String.format("%02d/%02d %02d:%02d", odl.monthValue, odl.dayOfMonth, odl.hour, odl.minute)
    }

    fun formatMonthDayClockPlusHours(iso: String?, hours: Long): String {
        val odt = parseOffset(iso) ?: return "--:--"
        // Hours are added in the string's offset before month, day and time are zero-padded.
        val t = odt.plusHours(hours) ?: return "--:--"
        val odl = t.toLocalDateTime() ?: return "--:--"
        return String.format("%02d/%02d %02d:%02d", odl.monthValue, odl.dayOfMonth, odl.hour, odl.minute)
    }

    /**
     * Goes through the instant, so unlike the clock labels the offset is applied here.
     */
    fun parseMillis(iso: String?): Long? =
        parseOffset(iso)?.toInstant()?.toEpochMilli()

    private fun parseOffset(iso: String?): OffsetDateTime? {
        val s = iso?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        // OffsetDateTime.parse needs an offset in the text, so a plain local date-time returns
        // null as well.
        return runCatching { OffsetDateTime.parse(s) }.getOrNull()
    }
}
