/*
 * On failure of a family member removal flow, emits null so collectors get no response; Exceptions
 * first reach HttpErrorManager.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.family.FamilyRemoveMemberData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiResponse<FamilyRemoveMemberData>?>.handleRemoveFamilyMemberError(e: Throwable) {
    if (e is Exception) {
        HttpErrorManager.dealHttpError(e)
    }
    // Runs for every throwable, handled or not.
    emit(null)
}
