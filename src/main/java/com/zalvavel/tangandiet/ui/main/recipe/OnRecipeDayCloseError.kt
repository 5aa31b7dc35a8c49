/*
 * Handles a failed recipe day-close call by reporting Exception failures through HttpErrorManager
 * and emitting null as the result.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.RecipeDayCloseData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<ApiResponse<RecipeDayCloseData>?>.onRecipeDayCloseError(
    e: Throwable,
) {
    if (e is Exception) {
        HttpErrorManager.dealHttpError(e)
    }
    // Null here means the request failed; it is emitted for any Throwable.
    emit(null)
}
