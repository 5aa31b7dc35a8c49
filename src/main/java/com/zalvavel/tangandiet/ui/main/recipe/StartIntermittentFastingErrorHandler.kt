/*
 * Handles a failed start of intermittent fasting: an Exception goes to the HTTP error handler,
 * other throwables are not reported, and null is emitted either way.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.IntermittentFastingStatus
import com.zalvavel.tangandiet.network.HttpErrorManager

internal suspend fun RecipeViewModel.handleStartIntermittentFastingError(emit: suspend (ApiResponse<IntermittentFastingStatus>?) -> Unit, e: Throwable) {
    if (e is Exception) {
        HttpErrorManager.dealHttpError(e)
    }
    emit(null)
}
