package com.zalvavel.tangandiet.ui.main.recipe

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.zalvavel.tangandiet.base.BaseViewModel
import com.zalvavel.tangandiet.manager.CurrentRecipeCacheManager
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.LunchPrepData
import com.zalvavel.tangandiet.models.recipe.PrepLastNightData
import com.zalvavel.tangandiet.models.recipe.RecipeDayCloseData
import com.zalvavel.tangandiet.models.recipe.RecipeLeftoverReuseData
import com.zalvavel.tangandiet.models.recipe.RecipeMealCanAdd
import com.zalvavel.tangandiet.models.recipe.RecipeRecommendationsData
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class RecipeViewModel : BaseViewModel() {
    
    // 存储完整的推荐数据
    private var cachedRecommendations: RecipeRecommendationsData? = null
    
    // 存储当前的 planId
    private var planId: String? = null
    
    // 存储 dayClose 数据
    var recipeDayClose: RecipeDayCloseData? = null
        private set
    
    private val mRepository = RecipeRepository()
    
    /**
     * 提交日终统计
     */
    fun postRecipeDayClose(groupId: String, planId: String): LiveData<ApiResponse<RecipeDayCloseData>> {
        return flow {
            val response = mRepository.postRecipeDayClose(groupId, planId)
            // Only a successful response updates recipeDayClose, but every response, failed or
            // not, is emitted to observers.
            if (response?.isSuccess() == true) {
                recipeDayClose = response.data
            }
            emit(response)
        }.catch {
            // Exceptions go to postRecipeDayCloseError instead of producing an emitted value.
            postRecipeDayCloseError(it)
        }.asLiveData()
    }

    /**
     * 将日终结果应用到本地。
     */
    fun applyRecipeDayClose(data: RecipeDayCloseData) {
        recipeDayClose = data
    }

    /**
     * 判断今日餐食操作是否锁定。
     * 当天有餐次锁定字段时以其为准，否则按 dayClose 判断。
     */
    fun isTodayMealsActionLocked(dayIndex0Based: Int): Boolean {
        val day = cachedRecommendations?.protocolPlan?.days?.getOrNull(dayIndex0Based)
        // Per-meal lock fields on the day take precedence. The dayClose result is used only when
        // the day is missing or has no such fields.
        if (day != null && day.hasMealLockFields()) {
            return day.isFullyMealLocked()
        }
        return isDayCloseLocked(dayIndex0Based)
    }

    /**
     * 判断某一餐次是否锁定。
     * 注意：早/午/晚三餐各自判断锁定。
     */
    fun isMealActionLocked(dayIndex0Based: Int, mealType: String): Boolean {
        val day = cachedRecommendations?.protocolPlan?.days?.getOrNull(dayIndex0Based)
        if (day != null && day.hasMealLockFields()) {
            return day.isMealLocked(mealType)
        }
        return isDayCloseLocked(dayIndex0Based)
    }

    private fun isDayCloseLocked(dayIndex0Based: Int): Boolean {
        // A missing dayClose, or any flag that is not explicitly true, means the day is unlocked.
        val dc = recipeDayClose ?: return false
        if (dc.featureEnabled != true) return false
        if (dc.todayMealsLocked != true) return false
        // todayDayIndex is 1-based and defaults to day 1 when absent. For example, 3 maps to index
        // 2, and 0 or a negative value maps to index 0.
        val todayIdx = (dc.todayDayIndex ?: 1).minus(1).coerceAtLeast(0)
        return dayIndex0Based == todayIdx
    }

    /**
     * 本地将某天三餐 canAdd 设为不可点，并把三餐标记为已锁定。
     */
    fun markDayMealsFullyLocked(dayIndex0Based: Int) {
        val cached = cachedRecommendations ?: return
        val plan = cached.protocolPlan ?: return
        val days = plan.days.orEmpty()
        // An out-of-range index is silently ignored and nothing is saved.
        if (dayIndex0Based !in days.indices) return
        val day = days[dayIndex0Based]
        val lockedMeal = RecipeMealCanAdd(breakfast = false, lunch = false, dinner = false)
        // Works on a copy, so the previously cached days list is left unchanged.
        val newDays = days.toMutableList().also {
            it[dayIndex0Based] = day.copy(
                canAdd = lockedMeal,
                breakfastPreConfirmed = true,
                lunchPreConfirmed = true,
                dinnerPreConfirmed = true
            )
        }
        val newPlan = plan.copy(days = newDays)
        cachedRecommendations = cached.copy(protocolPlan = newPlan)
        // Non-null here because it was assigned just above.
        CurrentRecipeCacheManager.save(cachedRecommendations!!)
    }

    /**
     * 将行动接口返回的晚餐更新写回 Recipe 缓存（D1 dinner / 回收 canAdd）。
     */
    private fun applyLeftoverReuseToCache(data: RecipeLeftoverReuseData) {
        val cached = cachedRecommendations ?: return
        val plan = cached.protocolPlan ?: return
        val days = plan.days.orEmpty()
        if (days.isEmpty()) return

        val newDays = days.mapIndexed { index, day ->
            if (index == 0 || day.day == 1) {
                day.copy(
                    dinner = data.updatedMeal ?: day.dinner,
                    canAdd = day.canAdd?.copy(dinner = data.canAdd ?: day.canAdd.dinner)
                        ?: RecipeMealCanAdd(dinner = data.canAdd),
                    canReuseLeftover = false
                )
            } else {
                day
            }
        }
        // Blank or null values from the response keep the cached planId and planDate.
        val newPlanId = data.planId?.takeIf { it.isNotBlank() } ?: cached.planId
        val newPlanDate = data.planDate?.takeIf { it.isNotBlank() } ?: cached.planDate
        cachedRecommendations = cached.copy(
            planId = newPlanId,
            planDate = newPlanDate,
            protocolPlan = plan.copy(days = newDays)
        )
        // Keeps the planId field in step with the cached recommendations.
        planId = cachedRecommendations?.planId ?: planId
        cachedRecommendations?.let { CurrentRecipeCacheManager.save(it) }
    }

    private fun applyLunchPrepToCache(data: LunchPrepData) {
        // Applied before the cache checks, so dayClose is updated even when no recommendations are
        // cached.
        data.dayClose?.let { recipeDayClose = it }

        val cached = cachedRecommendations ?: return
        val plan = cached.protocolPlan ?: return
        val days = plan.days.orEmpty()
        if (days.isEmpty()) return

        val newDays = days.mapIndexed { index, day ->
            if (index == 0 || day.day == 1) {
                day.copy(
                    dinner = data.updatedMeal ?: day.dinner,
                    canAdd = day.canAdd?.copy(dinner = data.canAdd ?: day.canAdd.dinner)
                        ?: RecipeMealCanAdd(dinner = data.canAdd),
                    lunchPreConfirmed = true,
                    canReuseLeftover = false
                )
            } else {
                day
            }
        }
        val newPlanId = data.planId?.takeIf { it.isNotBlank() } ?: cached.planId
        val newPlanDate = data.planDate?.takeIf { it.isNotBlank() } ?: cached.planDate
        cachedRecommendations = cached.copy(
            planId = newPlanId,
            planDate = newPlanDate,
            protocolPlan = plan.copy(days = newDays)
        )
        planId = cachedRecommendations?.planId ?: planId
        cachedRecommendations?.let { CurrentRecipeCacheManager.save(it) }
    }

    /**
     * 备菜后把晚餐写入「明天午餐」。
     * 行动接口返回的 updatedMeal 写入第二天的午餐。
     */
    private fun applyPrepLastNightToCache(data: PrepLastNightData) {
        data.dayClose?.let { recipeDayClose = it }

        val cached = cachedRecommendations ?: return
        val plan = cached.protocolPlan ?: return
        val days = plan.days.orEmpty()
        if (days.isEmpty()) return

        // Tags are normalized once, before mapping, because only the tomorrow entry uses them.
        val normalizedTomorrowLunch = data.updatedMeal?.let {
            LunchLeftoverHelper.ensurePrepLastNightTags(it, "备菜")
        }

        val newDays = days.mapIndexed { index, day ->
            var updatedDay = if (index == 0) {
                day.copy(dinnerPreConfirmed = true, canPrepLastNight = false)
            } else {
                day
            }
            if (index == 1) {
                updatedDay = updatedDay.copy(
                    lunch = normalizedTomorrowLunch ?: day.lunch,
                    canAdd = day.canAdd?.copy(lunch = data.canAdd ?: day.canAdd.lunch)
                        ?: RecipeMealCanAdd(lunch = data.canAdd)
                )
            }
            updatedDay
        }
        val newPlanId = data.planId?.takeIf { it.isNotBlank() } ?: cached.planId
        val newPlanDate = data.planDate?.takeIf { it.isNotBlank() } ?: cached.planDate
        cachedRecommendations = cached.copy(
            planId = newPlanId,
            planDate = newPlanDate,
            protocolPlan = plan.copy(days = newDays)
        )
        planId = cachedRecommendations?.planId ?: planId
        cachedRecommendations?.let { CurrentRecipeCacheManager.save(it) }
    }
}
