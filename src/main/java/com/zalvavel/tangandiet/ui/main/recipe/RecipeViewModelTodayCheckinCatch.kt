/*
 * Catch handler for today's check-in flow: an Exception is reported to HttpErrorManager, an Error
 * is not, and collectors receive null instead of the failure.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.TodayCheckinData
import com.zalvavel.tangandiet.network.HttpErrorManager

import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<ApiResponse<TodayCheckinData>?>.handleTodayCheckinError(cause: Throwable) {
    (cause as? Exception)?.let { HttpErrorManager.dealHttpError(it) }
    emit(null)
}
