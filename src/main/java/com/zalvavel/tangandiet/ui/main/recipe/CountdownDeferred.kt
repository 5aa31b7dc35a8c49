/*
 * Fetches countdown times and, on success, stores them, reconciles member status and caches them.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.me.CountdownTimesData

internal suspend fun RecipeViewModel.countdownDeferred(): ApiResponse<CountdownTimesData>? {
    val response = mRepository.getCountdownTimes()
    val snapshot = response
    if (snapshot != null && snapshot.isSuccess) {
        val countdownData = response.data
        countdownTimes = countdownData
        // Missing data counts as non-member, so reconcileVip gets false.
        val status = countdownData != null && countdownData.isMember
        reconcileVip(status)
        val countdownSave = response.data
        if (countdownSave != null) CountdownTimesCacheManager.save(countdownSave)
    }
    // Null or failed responses return unchanged, leaving state untouched.
    return response
}
