package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.IntermittentFastingStatus
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

// Reports the failure and emits null in place of a response.
internal suspend fun FlowCollector<ApiResponse<IntermittentFastingStatus>?>.handleIntermittentFastingError(e: Throwable) {
    // Only Exceptions are reported; other Throwables skip reporting but still emit.
    if (e is Exception) {
        HttpErrorManager.dealHttpError(e)
    }
    // Every failure emits null, so collectors always receive a value.
    emit(null)
}
