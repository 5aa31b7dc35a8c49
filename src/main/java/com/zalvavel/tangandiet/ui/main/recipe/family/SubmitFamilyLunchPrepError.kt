/*
 * On a failed family lunch prep submission, emits null, sending any Exception to HttpErrorManager
 * before that.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.LunchPrepData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiResponse<LunchPrepData>?>.handleSubmitFamilyLunchPrepError(e: Throwable) {
    if (e is Exception) {
        HttpErrorManager.dealHttpError(e)
    }
    // Always emitted, so collectors receive null for every failure.
    emit(null)
}
