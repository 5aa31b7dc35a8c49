/*
 * On a failed kinship card revocation, emits null in place of the card view; Exceptions go to
 * HttpErrorManager first.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.family.FamilyKinshipCardView
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiResponse<FamilyKinshipCardView>?>.handleRevokeFamilyKinshipCardError(e: Throwable) {
    if (e is Exception) {
        HttpErrorManager.dealHttpError(e)
    }
    // Reached for every throwable, including those that skip the handler.
    emit(null)
}
