/*
 * Flow error handler for the current family recipe plan: a 404 becomes a response, and anything
 * else becomes null.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.family.FamilyRecipePlanData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.HttpException

internal suspend fun FlowCollector<ApiResponse<FamilyRecipePlanData>?>.handleFamilyRecipesCurrentError(
    e: Throwable,
) {
    // Unlike the candidates handler, only code 404 goes through toApiResponse; other HTTP errors
    // fall through to dealHttpError and null.
    if (e is HttpException && e.code() == 404) {
        emit(HttpErrorManager.toApiResponse(e))
        return
    }
    if (e is Exception) {
        HttpErrorManager.dealHttpError(e)
    }
    emit(null)
}
