package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.DishPreferenceData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

// Reports the failure and emits null in place of a response.
internal suspend fun FlowCollector<ApiResponse<DishPreferenceData>?>.handleDishPreferenceError(e: Throwable) {
    // Only Exceptions are reported; other Throwables go unreported.
    if (e is Exception) {
        HttpErrorManager.dealHttpError(e)
    }
    // Every failure emits null, so collectors always get a value.
    emit(null)
}
