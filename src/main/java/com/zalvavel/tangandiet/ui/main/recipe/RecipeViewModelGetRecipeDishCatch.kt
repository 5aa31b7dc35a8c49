/*
 * Handles errors in the recipe dish-detail flow by reporting exceptions, then emitting null.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.RecipeDishDetailData
import com.zalvavel.tangandiet.network.HttpErrorManager

import kotlinx.coroutines.flow.FlowCollector

/**
 * 获取食谱菜品详情异常处理
 */
suspend fun FlowCollector<ApiResponse<RecipeDishDetailData>?>.recipeViewModelGetRecipeDishCatch(
    e: Throwable
) {
    // Reporting runs only for Exception; every throwable still leads to the null emission below.
    when (e) {
        is Exception -> {
            HttpErrorManager.dealHttpError(e)
        }
    }
    emit(null)
}
