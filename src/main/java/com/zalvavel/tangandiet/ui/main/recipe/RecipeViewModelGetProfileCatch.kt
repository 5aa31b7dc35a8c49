/*
 * On a failed profile fetch, exceptions go to HttpErrorManager and the flow then gets null.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.profile.UserProfile
import com.zalvavel.tangandiet.network.HttpErrorManager

import kotlinx.coroutines.flow.FlowCollector

/**
 * 获取用户档案异常处理
 */
suspend fun FlowCollector<ApiResponse<UserProfile>?>.recipeViewModelGetProfileCatch(e: Throwable) {
    // The when skips reporting for a Throwable that is not an Exception, but the null emit still
    // follows.
    when (e) {
        is Exception -> {
            HttpErrorManager.dealHttpError(e)
        }
    }
    emit(null)
}
