/*
 * Turns any failure of the weight-summary flow into a null emission after passing exceptions to
 * HttpErrorManager.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.me.WeightSummaryData
import com.zalvavel.tangandiet.network.HttpErrorManager

import kotlinx.coroutines.flow.FlowCollector

/**
 * 获取体重摘要异常处理
 */
suspend fun FlowCollector<ApiResponse<WeightSummaryData>?>.recipeViewModelFetchWeightSummaryCatch(e: Throwable) {
    when (e) {
        is Exception -> {
            HttpErrorManager.dealHttpError(e)
        }
    }
    // The emit runs whether or not dealHttpError was called, so downstream always receives null on
    // failure.
    emit(null)
}
