/*
 * Failure handler for the recipe-candidates flow: it reports the exception, then sends null
 * downstream in place of a response.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.RecipeCandidatesData
import com.zalvavel.tangandiet.network.HttpErrorManager

import kotlinx.coroutines.flow.FlowCollector

/**
 * 获取推荐食谱异常处理
 */
suspend fun FlowCollector<ApiResponse<RecipeCandidatesData>?>.recipeViewModelGetRecipeCandidatesCatch(
    e: Throwable
) {
    when (e) {
        is Exception -> {
            HttpErrorManager.dealHttpError(e)
        }
    }
    // The emit also runs for non-Exception throwables.
    emit(null)
}
