/*
 * Turns a failed check-in request into a null emission, passing the error to HttpErrorManager
 * first only when it is an Exception.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.TodayCheckinData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiResponse<TodayCheckinData>?>.handleCheckinError(error: Throwable) {
    if (error is Exception) {
        HttpErrorManager.dealHttpError(error)
    }
    // Null tells collectors the check-in failed.
    emit(null)
}
