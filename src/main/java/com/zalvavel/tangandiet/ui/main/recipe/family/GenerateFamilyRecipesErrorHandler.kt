package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.family.FamilyRecipePlanData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

// Reports exceptions to HttpErrorManager and emits null in place of a response.
internal suspend fun FlowCollector<ApiResponse<FamilyRecipePlanData>?>.handleGenerateFamilyRecipesError(e: Throwable) {
    // Reporting is limited to Exceptions; any other Throwable still makes the collector receive
    // null below.
    if (e is Exception) HttpErrorManager.dealHttpError(e)
    emit(null)
}
