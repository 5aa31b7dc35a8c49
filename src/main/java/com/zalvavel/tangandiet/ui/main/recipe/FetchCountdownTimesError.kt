/*
 * Error handler for the remaining-count flow: a signed-in user gets null, while an anonymous user
 * gets the cached data, which is also pushed into the view model.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.me.CountdownTimesData
import com.zalvavel.tangandiet.network.HttpErrorManager

import kotlinx.coroutines.flow.FlowCollector

// 剩余次数请求出错：未登录时尝试读本地缓存
internal suspend fun FlowCollector<ApiResponse<CountdownTimesData>?>.fetchCountdownTimesError(
    e: Throwable,
    userId: String?,
    model: RecipeViewModel
) {
    if (e is Exception) HttpErrorManager.dealHttpError(e)
    // Null, empty and whitespace-only ids all count as no user, so " " takes the cache path.
    val uid = userId.orEmpty()
    if (uid.isNotBlank()) {
        emit(null)
    } else {
        val cached = CountdownTimesCacheManager.load()
        if (cached != null) {
            model.countdownTimes = cached
            model.reconcileVip(cached.isMember)
            // Code 0 with message "cache" is the same cached-result shape that
            // fetchCountdownTimesFlow emits.
            emit(ApiResponse(code = 0, message = "cache", data = cached))
        } else {
            emit(null)
        }
    }
}
