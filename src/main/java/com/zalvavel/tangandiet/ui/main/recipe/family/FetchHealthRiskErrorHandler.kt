package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.metabolism.HealthRiskQuestionnaireResponse
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

// Reports exceptions to HttpErrorManager and emits null in place of a response.
internal suspend fun FlowCollector<ApiResponse<HealthRiskQuestionnaireResponse>?>.handleFetchHealthRiskError(e: Throwable) {
    // dealHttpError accepts Exceptions only, so other Throwables are not reported, though null is
    // still emitted.
    if (e is Exception) HttpErrorManager.dealHttpError(e)
    emit(null)
}
