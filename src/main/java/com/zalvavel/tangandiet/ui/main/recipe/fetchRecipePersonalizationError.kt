/*
 * Emits null for the personalization response after a failure, so a collector reads null as no
 * data.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.me.RecipePersonalizationData
import com.zalvavel.tangandiet.network.HttpErrorManager

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<ApiResponse<RecipePersonalizationData>?>.fetchRecipePersonalizationError(e: Throwable) {
    // Throwables that are not Exceptions skip reporting but still emit null.
    if (e is Exception) {
        HttpErrorManager.dealHttpError(e)
    }
    emit(null)
}
