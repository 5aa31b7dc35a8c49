/*
 * Reports an Exception via HttpErrorManager and emits null as the weight summary response; its
 * receiver and parameter match a Flow.catch handler.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.me.WeightSummaryData
import com.zalvavel.tangandiet.network.HttpErrorManager

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<ApiResponse<WeightSummaryData>?>.fetchWeightSummaryError(e: Throwable) {
    if (e is Exception) {
        HttpErrorManager.dealHttpError(e)
    }
    emit(null)
}
