/*
 * Turns a failed user-profile flow into a null emission, first reporting Exception failures
 * through HttpErrorManager.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.profile.UserProfile
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<ApiResponse<UserProfile>?>.onProfileError(e: Throwable) {
    if (e is Exception) {
        HttpErrorManager.dealHttpError(e)
    }
    // Collectors must treat null as "profile unavailable", not as an empty profile.
    emit(null)
}
