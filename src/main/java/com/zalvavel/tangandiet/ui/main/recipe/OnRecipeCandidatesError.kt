/*
 * Reports a failed recipe-candidates request via HttpErrorManager when it is an Exception, then
 * emits null in place of the response.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.RecipeCandidatesData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<ApiResponse<RecipeCandidatesData>?>.onRecipeCandidatesError(
    e: Throwable,
) {
    if (e is Exception) {
        HttpErrorManager.dealHttpError(e)
    }
    // The flow completes with null rather than rethrowing e.
    emit(null)
}
