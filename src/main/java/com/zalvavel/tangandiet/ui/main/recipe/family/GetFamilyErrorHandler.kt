package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.family.FamilyListData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

// Reports exceptions to HttpErrorManager and emits null in place of a response.
internal suspend fun FlowCollector<ApiResponse<FamilyListData>?>.handleGetFamilyError(e: Throwable) {
    // Throwables outside Exception skip reporting, and the collector gets null for every failure.
    if (e is Exception) HttpErrorManager.dealHttpError(e)
    emit(null)
}
