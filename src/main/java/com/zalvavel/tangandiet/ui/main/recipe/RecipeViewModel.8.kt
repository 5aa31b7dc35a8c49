package com.zalvavel.tangandiet.ui.main.recipe

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.zalvavel.tangandiet.base.BaseViewModel
import com.zalvavel.tangandiet.manager.CurrentRecipeCacheManager
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.IntermittentFastingStatus
import com.zalvavel.tangandiet.models.recipe.RecipeMealCanAdd
import com.zalvavel.tangandiet.models.recipe.RecipeMealDishCheckinData
import com.zalvavel.tangandiet.models.recipe.RecipeRecommendationsData
import com.zalvavel.tangandiet.network.HttpErrorManager
import com.zalvavel.tangandiet.ui.main.recipe.fasting.IntermittentFastingStore
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import retrofit2.HttpException

class RecipeViewModel : BaseViewModel() {
    private val mRepository = RecipeRepository()

    // 缓存的推荐数据（用于保持锁定状态和 planId）
    private var cachedRecommendations: RecipeRecommendationsData? = null

    // 方案id
    private var planId: String? = null

    /**
     * 切换早餐懒人模式
     * @param enabled true-开启, false-关闭
     */
    fun toggleBreakfastLazy(enabled: Boolean): LiveData<ApiResponse<RecipeRecommendationsData>> {
        return flow {
            try {
                val response = mRepository.toggleBreakfastLazy(enabled)
                // The cache changes only on success; failed responses are still emitted so the
                // caller can show them.
                if (response?.isSuccess == true) {
                    response.data?.let { applyCurrentRecipeCache(it) }
                }
                emit(response)
            } catch (e: HttpException) {
                val errorResponse = HttpErrorManager.toApiResponse<RecipeRecommendationsData>(e)
                emit(errorResponse)
            }
        }.catch { e -> e.printStackTrace() }.asLiveData()
    }

    /**
     * 切换懒人包
     * @param dayIndex1Based 1~3
     */
    fun swapBreakfastLazyPackage(dayIndex1Based: Int): LiveData<ApiResponse<RecipeRecommendationsData>> {
        return flow {
            try {
                // Out-of-range indexes are clamped, e.g. 0 becomes 1 and 5 becomes 3.
                val safeDayIndex = dayIndex1Based.coerceIn(1, 3)
                val response = mRepository.swapBreakfastLazyPackage(safeDayIndex)
                if (response?.isSuccess == true) {
                    response.data?.let { applyCurrentRecipeCache(it) }
                }
                emit(response)
            } catch (e: HttpException) {
                val errorResponse = HttpErrorManager.toApiResponse<RecipeRecommendationsData>(e)
                emit(errorResponse)
            }
        }.catch { e -> e.printStackTrace() }.asLiveData()
    }

    /**
     * 获取当前推荐数据中的早餐懒人模式状态
     */
    fun isBreakfastLazyMode(): Boolean {
        return cachedRecommendations?.breakfastLazyMode == true
    }

    /**
     * 应用推荐数据
     */
    private fun applyCurrentRecipeCache(data: RecipeRecommendationsData) {
        cachedRecommendations = data
        // A response without a planId keeps the previous one.
        planId = data.planId ?: planId
        CurrentRecipeCacheManager.save(data)
    }

    /**
     * 更新首页点餐已提交状态到当前菜谱缓存
     */
    fun applyMealDishCheckinToCache(data: RecipeMealDishCheckinData, fallbackMealType: String) {
        // Without cached recommendations, a protocol plan or any days, the check-in is not written
        // to the cache.
        val baseData = cachedRecommendations ?: return
        val protocolPlan = baseData.protocolPlan ?: return
        val days = protocolPlan.days.orEmpty()
        if (days.isEmpty()) return

        val mealType = data.mealType?.takeIf { it.isNotBlank() } ?: fallbackMealType
        val updatedDays = days.mapIndexed { index, plan ->
            if (index == 0 || plan.day == 1) {
                val currentCanAdd = plan.canAdd
                // An unknown meal type leaves canAdd as it was.
                val updatedCanAdd = when (mealType) {
                    "breakfast" -> currentCanAdd?.copy(breakfast = false) ?: RecipeMealCanAdd(breakfast = false)
                    "lunch" -> currentCanAdd?.copy(lunch = false) ?: RecipeMealCanAdd(lunch = false)
                    "dinner" -> currentCanAdd?.copy(dinner = false) ?: RecipeMealCanAdd(dinner = false)
                    else -> currentCanAdd
                }
                // A lock value sent by the server wins; otherwise the meal just checked in becomes
                // locked, and the other meals keep their current lock.
                val breakfastLocked = data.breakfastLocked ?: if (mealType == "breakfast") true else plan.breakfastLocked
                val lunchLocked = data.lunchLocked ?: if (mealType == "lunch") true else plan.lunchLocked
                val dinnerLocked = data.dinnerLocked ?: if (mealType == "dinner") true else plan.dinnerLocked
                val currentLazyMealType = plan.lazyMealType?.takeIf { it.isNotBlank() }
                // Once the meal served by the lazy package is locked, lazy mode can no longer be
                // turned on, off or swapped for that day.
                val supplementLocked = when (currentLazyMealType) {
                    "lunch" -> lunchLocked == true
                    "breakfast" -> breakfastLocked == true
                    else -> false
                }
                plan.copy(
                    canAdd = updatedCanAdd,
                    breakfastLocked = breakfastLocked,
                    lunchLocked = lunchLocked,
                    dinnerLocked = dinnerLocked,
                    canEnableLazy = if (supplementLocked) false else plan.canEnableLazy,
                    canDisableLazy = if (supplementLocked) false else plan.canDisableLazy,
                    canSwapLazyPackage = if (supplementLocked) false else plan.canSwapLazyPackage
                )
            } else {
                plan
            }
        }

        val updatedCacheData = baseData.copy(
            planId = data.planId?.takeIf { it.isNotBlank() } ?: baseData.planId,
            protocolPlan = protocolPlan.copy(days = updatedDays)
        )
        applyCurrentRecipeCache(updatedCacheData)
    }

    /**
     * 获取断食状态
     */
    fun getIntermittentFasting(groupId: String? = null): LiveData<ApiResponse<IntermittentFastingStatus>>
        = flow {
            // Exceptions here, HTTP ones included, are only printed, so the LiveData emits
            // nothing.
            val response = mRepository.getIntermittentFasting(groupId)
            if (response?.isSuccess == true) {
                IntermittentFastingStore.apply(response.data, groupId = groupId)
            }
            emit(response)
        }.catch { e -> e.printStackTrace() }.asLiveData()

}
