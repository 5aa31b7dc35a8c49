/*
 * Handles a failed meal-cores flow: any Exception is reported to HttpErrorManager, then null is
 * emitted so downstream code sees no data.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.RecipeMealCoresData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<ApiResponse<RecipeMealCoresData>?>.onMealCoresError(
    e: Throwable,
) {
    // A non-Exception Throwable skips reporting but still emits null.
    if (e is Exception) {
        HttpErrorManager.dealHttpError(e)
    }
    emit(null)
}
