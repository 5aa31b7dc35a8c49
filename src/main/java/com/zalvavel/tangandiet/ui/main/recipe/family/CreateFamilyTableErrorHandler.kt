package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.family.FamilyTableData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

// Reports exceptions to HttpErrorManager and emits null in place of a response.
internal suspend fun FlowCollector<ApiResponse<FamilyTableData>?>.handleCreateFamilyTableError(e: Throwable) {
    // Non-Exception Throwables are not passed to dealHttpError; the null emission below happens
    // either way.
    if (e is Exception) HttpErrorManager.dealHttpError(e)
    emit(null)
}
