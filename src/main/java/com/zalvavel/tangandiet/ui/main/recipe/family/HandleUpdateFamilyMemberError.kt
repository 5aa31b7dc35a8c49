/*
 * Ends a failed family member update flow by emitting null, so collectors get no update data
 * rather than the thrown error.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.family.FamilyMemberUpdateData
import com.zalvavel.tangandiet.network.HttpErrorManager

import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<ApiResponse<FamilyMemberUpdateData>?>.handleUpdateFamilyMemberError(e: Throwable) {
    // Throwables that are not Exceptions bypass the HTTP handler but null is emitted anyway.
    if (e is Exception) {
        HttpErrorManager.dealHttpError(e)
    }
    emit(null)
}
