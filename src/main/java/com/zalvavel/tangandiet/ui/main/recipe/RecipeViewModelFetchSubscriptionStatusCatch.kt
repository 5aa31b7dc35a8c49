/*
 * Error path for the subscription-status flow, with the same steps as the other catch handlers
 * here.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.subscription.SubscriptionStatus
import com.zalvavel.tangandiet.network.HttpErrorManager

import kotlinx.coroutines.flow.FlowCollector

/**
 * 获取订阅状态异常处理
 */
suspend fun FlowCollector<ApiResponse<SubscriptionStatus>?>.recipeViewModelFetchSubscriptionStatusCatch(e: Throwable) {
    // Only Exception subclasses reach dealHttpError.
    when (e) {
        is Exception -> {
            HttpErrorManager.dealHttpError(e)
        }
    }
    // This runs for every throwable, so a null emission is how collectors learn the request
    // failed.
    emit(null)
}
