/*
 * Catches a failure in the recipe-selection confirmation flow, reports it to HttpErrorManager, and
 * emits null instead of a response.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.RecipeSelectionData
import com.zalvavel.tangandiet.network.HttpErrorManager

import kotlinx.coroutines.flow.FlowCollector

/**
 * 确认选择食谱异常处理
 */
suspend fun FlowCollector<ApiResponse<RecipeSelectionData>?>.recipeViewModelConfirmRecipeSelectionCatch(
    e: Throwable
) {
    // A Throwable that is not an Exception, such as an Error, skips reporting.
    when (e) {
        is Exception -> {
            HttpErrorManager.dealHttpError(e)
        }
    }
    emit(null)
}
