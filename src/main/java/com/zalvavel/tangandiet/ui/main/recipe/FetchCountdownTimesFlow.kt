/*
 * Anonymous users can get two emissions, the cached value and then the network response, so
 * collectors must accept a second value; signed-in users get one.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.me.CountdownTimesData

import kotlinx.coroutines.flow.FlowCollector

/** 拉取剩余次数；未登录时先发出本地缓存，再请求网络并更新缓存 */
internal suspend fun FlowCollector<ApiResponse<CountdownTimesData>?>.fetchCountdownTimesFlow(
    userId: String?,
    model: RecipeViewModel
) {
    // Trimming turns "  " into null, so blank ids follow the anonymous path.
    val uid = userId?.trim()?.takeIf { it.isNotBlank() }
    if (uid == null) {
        CountdownTimesCacheManager.load()?.let { cached ->
            model.countdownTimes = cached
            model.reconcileVip(cached.isMember)
            emit(ApiResponse(code = 0, message = "cache", data = cached))
        }
    }
    // uid may be null here, and it is passed to the repository as is.
    val response = model.mRepository.getCountdownTimes(uid)
    if (response?.isSuccess == true) {
        // countdownTimes is overwritten on success even when data is null.
        model.countdownTimes = response.data
        // VIP reconciliation and cache writes happen only on the anonymous path.
        if (uid == null) {
            model.reconcileVip(response.data?.isMember == true)
            response.data?.let { CountdownTimesCacheManager.save(it) }
        }
    }
    // Failed or null responses are still emitted, after any cached value.
    emit(response)
}
