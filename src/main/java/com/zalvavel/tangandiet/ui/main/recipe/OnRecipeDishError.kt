/*
 * Error path for a recipe-dish detail flow: cancellation is rethrown, other Exceptions are
 * reported, and null is emitted as the result.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.RecipeDishDetailData
import com.zalvavel.tangandiet.network.HttpErrorManager
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<ApiResponse<RecipeDishDetailData>?>.onRecipeDishError(e: Throwable) {
    // Rethrowing keeps coroutine cancellation intact instead of reporting it as an HTTP error or
    // emitting null.
    if (e is CancellationException) throw e

    if (e is Exception) {
        HttpErrorManager.dealHttpError(e)
    }
    emit(null)
}
