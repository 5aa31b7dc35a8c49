/*
 * Flow error handler for recipe candidates: HTTP errors become responses, and every other failure
 * becomes null.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.RecipeCandidatesData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.HttpException

internal suspend fun FlowCollector<ApiResponse<RecipeCandidatesData>?>.handleFamilyRecipeCandidatesError(
    e: Throwable
) {
    // Any HttpException, whatever its code, is converted by toApiResponse and emitted; only
    // non-HTTP failures go to dealHttpError.
    if (e is HttpException) {
        emit(HttpErrorManager.toApiResponse(e))
    } else {
        if (e is Exception) {
            HttpErrorManager.dealHttpError(e)
        }
        emit(null)
    }
}
