/*
 * Ends a failed prep-last-night submission flow by emitting null, so collectors receive no
 * response rather than the thrown error.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.PrepLastNightData
import com.zalvavel.tangandiet.network.HttpErrorManager

import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<ApiResponse<PrepLastNightData>?>.handleSubmitFamilyPrepLastNightError(e: Throwable) {
    // Throwables that are not Exceptions skip the HTTP handler but still emit null.
    if (e is Exception){
        HttpErrorManager.dealHttpError(e)
    }
    emit(null)
}
