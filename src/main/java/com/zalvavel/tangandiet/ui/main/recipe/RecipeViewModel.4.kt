package com.zalvavel.tangandiet.ui.main.recipe

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.zalvavel.tangandiet.base.BaseViewModel
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.LeftoverPantryData
import com.zalvavel.tangandiet.models.recipe.LeftoverPantryRegisterRequest
import com.zalvavel.tangandiet.models.recipe.RecipeDayCloseData
import com.zalvavel.tangandiet.models.recipe.RecipeMealCoresData
import com.zalvavel.tangandiet.models.recipe.ShoppingListData
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * Each call returns a new LiveData that runs its request once it gains an active observer, and
 * turns any thrown exception into a failure ApiResponse instead of letting it reach the observer.
 */
class RecipeViewModel: BaseViewModel() {

    // 提供接口请求的仓库
    private val mRepository = RecipeRepository()

    /**
     * Null until a day-close request succeeds; a later failed request leaves the previous value in
     * place.
     */
    private var recipeDayClose: RecipeDayCloseData? = null

    fun getLeftoverPantry(dayIndex: Int): LiveData<ApiResponse<LeftoverPantryData>> {
        return flow {
            emit(mRepository.getLeftoverPantry(dayIndex))
        }.catch {
            emit(
                ApiResponse<LeftoverPantryData>(
                    await = true,
                    message = "获取余仓库存失败，请重试",
                    extra = -1
                )
            )
        }.asLiveData()
    }

    fun registerLeftoverPantry(dayIndex: Int?, request: LeftoverPantryRegisterRequest): LiveData<ApiResponse<LeftoverPantryData>> {
        return flow {
            emit(mRepository.registerLeftoverPantry(dayIndex, request))
        }.catch {
            emit(
                ApiResponse<LeftoverPantryData>(
                    await = true,
                    message = "记录余仓失败，请重试",
                    extra = -1
                )
            )
        }.asLiveData()
    }

    fun getRecipeDayClose(groupId: String? = null, planId: String? = null): LiveData<ApiResponse<RecipeDayCloseData>> {
        return flow {
            val response = mRepository.getRecipeDayClose(groupId, planId)
            // Keep the latest successful day close result for later lookups
            if (response?.isSuccess() == true) {
                recipeDayClose = response.data
            }
            emit(response)
        }.catch {
            emit(
                ApiResponse<RecipeDayCloseData>(
                    await = true,
                    message = "获取当天收尾结果失败，请重试",
                    extra = -1
                )
            )
        }.asLiveData()
    }

    fun getShoppingList(dayIndexes: String, includeLeftover: Boolean = true, planId: String? = null): LiveData<ApiResponse<ShoppingListData>> {
        return flow {
            emit(mRepository.getShoppingList(dayIndexes, includeLeftover, planId))
        }.catch {
            emit(
                ApiResponse<ShoppingListData>(
                    await = true,
                    message = "获取购物清单失败，请重试",
                    extra = -1
                )
            )
        }.asLiveData()
    }

    fun getMealCores(
        dayIndex: Int,
        mealType: String,
        planId: String? = null,
        groupId: String? = null,
        targetDayIndex: Int? = null,
        targetMealType: String? = null
    ): LiveData<ApiResponse<RecipeMealCoresData>> {
        return flow {
            emit(mRepository.getMealCores(dayIndex, mealType, planId, groupId, targetDayIndex, targetMealType))
        }.catch {
            emit(
                ApiResponse<RecipeMealCoresData>(
                    await = true,
                    message = "获取餐食搭配预览失败，请重试",
                    extra = -1
                )
            )
        }.asLiveData()
    }
}
