/*
 * Handles a failed kinship poster report by emitting null, after routing any Exception to
 * HttpErrorManager.dealHttpError.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.family.FamilyKinshipPosterData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiResponse<FamilyKinshipPosterData>?>.handleReportFamilyKinshipPosterError(e: Throwable) {
    // A Throwable that is not an Exception skips the handler.
    if (e is Exception) {
        HttpErrorManager.dealHttpError(e)
    }
    emit(null)
}
