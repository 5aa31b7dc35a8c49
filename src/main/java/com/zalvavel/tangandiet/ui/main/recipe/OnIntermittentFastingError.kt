/*
 * Error path for an intermittent-fasting status flow: it reports the failure, then emits null so
 * collectors get an empty result instead of the exception.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.IntermittentFastingStatus
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<ApiResponse<IntermittentFastingStatus>?>.onIntermittentFastingError(
    e: Throwable,
) {
    // Only Exception subclasses reach the handler; any other Throwable still ends in null.
    if (e is Exception) {
        HttpErrorManager.dealHttpError(e)
    }
    emit(null)
}
