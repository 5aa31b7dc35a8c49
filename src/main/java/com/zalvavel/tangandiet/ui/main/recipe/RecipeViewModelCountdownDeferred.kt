/*
 * Fetches countdown times; only a successful response updates the view model and the cache, and
 * every response, even a null or failed one, is returned.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.me.CountdownTimesData

private suspend fun RecipeViewModel.fetchCountdownTimes(): ApiResponse<CountdownTimesData>? {
    val response = mRepository.getCountdownTimes()
    if (response?.isSuccess == true) {
        countdownTimes = response.data
        // Null data or a null isMember makes isVip false.
        isVip = response.data?.isMember == true
        // 成功后写入缓存
        response.data?.let { CountdownTimesCacheManager.save(it) }
    }
    return response
}
