package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.family.FamilyCreateMemberData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

// Reports exceptions to HttpErrorManager and emits null in place of a response.
internal suspend fun FlowCollector<ApiResponse<FamilyCreateMemberData>?>.handleCreateFamilyMemberError(e: Throwable) {
    // A Throwable that is not an Exception goes unreported here, but the collector still receives
    // null.
    if (e is Exception) HttpErrorManager.dealHttpError(e)
    emit(null)
}
