/*
 * Flow catch handler for recommendations: an Exception is reported to HttpErrorManager, other
 * Throwables are not, and null is emitted in place of the error.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.RecipeRecommendationsData
import com.zalvavel.tangandiet.network.HttpErrorManager

import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<ApiResponse<RecipeRecommendationsData>?>.handleRecommendationsError(cause: Throwable) {
    (cause as? Exception)?.let { HttpErrorManager.dealHttpError(it) }
    emit(null)
}
