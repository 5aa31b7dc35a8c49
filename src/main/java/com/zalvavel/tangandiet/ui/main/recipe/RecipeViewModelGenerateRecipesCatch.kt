/*
 * Recovers the recipe-generation flow: it reports exceptions to HttpErrorManager, then emits null.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.RecipeRecommendationsData
import com.zalvavel.tangandiet.network.HttpErrorManager

import kotlinx.coroutines.flow.FlowCollector

/**
 * 生成食谱异常处理
 */
suspend fun FlowCollector<ApiResponse<RecipeRecommendationsData>?>.recipeViewModelGenerateRecipesCatch(
    e: Throwable
) {
    // The when has no else branch, so a non-Exception throwable goes straight to the emit.
    when (e) {
        is Exception -> {
            HttpErrorManager.dealHttpError(e)
        }
    }
    emit(null)
}
