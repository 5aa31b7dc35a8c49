/*
 * Decides for each meal row whether it starts expanded on the recipe home page, reading the
 * fasting state and the local clock fresh on every call.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.recipe.IntermittentFastingSession
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingLocalClock
import com.zalvavel.tangandiet.ui.main.recipe.fasting.IntermittentFastingStore
import java.time.LocalTime

/**
 * 食谱首页默认展开策略（仅第 1 天）：
 * - 断食中且两餐食：处于第二餐时段展开第 2 餐，否则展开第 1 餐。
 * - 其它两餐食：只展开第 1 餐。
 * - 其余情况按本地时间展开当前应餐型。
 */
object RecipeMealDefaultExpand {

    /**
     * dayIndex is zero-based, and any other value returns false.
     */
    private const val DAY_1_INDEX = 0

    fun shouldExpand(dayIndex: Int, meals: List<RecipeMealDisplay>, mealIndex: Int): Boolean {
        if (dayIndex != DAY_1_INDEX) return false
        // With no meals or an out-of-range index, only index 0 reports true.
        if (meals.isEmpty() || mealIndex !in meals.indices) return mealIndex == 0

        // A session whose phase is "completed" in any letter case counts as no fasting.
        val session = activeFastingSession()
        when {
            session != null && meals.size == 2 -> {
                return if (FastingLocalClock.isInSecondMealWindow(session)) {
                    mealIndex == 1
                } else {
                    mealIndex == 0
                }
            }
            meals.size == 2 -> return mealIndex == 0
            else -> return meals[mealIndex].mealType == resolveClockMealType()
        }
    }

    private fun activeFastingSession(): IntermittentFastingSession? {
        val session = IntermittentFastingStore.status?.session ?: return null
        return session.takeIf { !it.phase.equals("completed", ignoreCase = true) }
    }

    /**
     * Before 09:00 gives breakfast, 09:00 to 13:59 gives lunch, and 14:00 on gives dinner, so
     * 13:30 gives lunch. mealType is compared exactly, so other meal types never match.
     */
    private fun resolveClockMealType(): String {
        val now = LocalTime.now()
        return when {
            now.hour < 9 -> "breakfast"
            now.hour < 14 -> "lunch"
            else -> "dinner"
        }
    }
}
