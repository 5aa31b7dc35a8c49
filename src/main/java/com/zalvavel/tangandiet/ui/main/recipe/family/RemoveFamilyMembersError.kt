/*
 * Sends Exceptions from a multi-member removal flow to HttpErrorManager, then emits null in place
 * of the removal response.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.family.FamilyRemoveMemberData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiResponse<FamilyRemoveMemberData>?>.handleRemoveFamilyMembersError(e: Throwable) {
    // Throwables that are not Exceptions bypass the handler but still emit.
    if (e is Exception) {
        HttpErrorManager.dealHttpError(e)
    }
    emit(null)
}
