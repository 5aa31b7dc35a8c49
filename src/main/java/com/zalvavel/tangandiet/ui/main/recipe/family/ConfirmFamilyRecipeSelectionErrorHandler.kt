package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.RecipeSelectionData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

// Reports exceptions to HttpErrorManager and emits null in place of a response.
internal suspend fun FlowCollector<ApiResponse<RecipeSelectionData>?>.handleConfirmFamilyRecipeSelectionError(e: Throwable) {
    // Only Exceptions reach dealHttpError; any other Throwable is not reported, yet null is still
    // emitted below.
    if (e is Exception) HttpErrorManager.dealHttpError(e)
    emit(null)
}
