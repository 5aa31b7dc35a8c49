package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.family.FamilyDeleteMemberData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

// Reports exceptions to HttpErrorManager and emits null in place of a response.
internal suspend fun FlowCollector<ApiResponse<FamilyDeleteMemberData>?>.handleDeleteFamilyMemberError(e: Throwable) {
    // Only Exceptions are reported; Errors and other Throwables fall through to the null emission
    // without reporting.
    if (e is Exception) HttpErrorManager.dealHttpError(e)
    emit(null)
}
