/*
 * On any throwable in a leftover-pantry registration flow, emits null, first passing Exceptions to
 * HttpErrorManager.dealHttpError.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.LeftoverPantryData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiResponse<LeftoverPantryData>?>.handleRegisterFamilyLeftoverPantryError(e: Throwable) {
    // Errors and other non-Exception throwables skip the handler.
    if (e is Exception) {
        HttpErrorManager.dealHttpError(e)
    }
    emit(null)
}
