/*
 * Ends a failed family breakfast toggle flow by emitting null, so collectors get no plan data
 * rather than the thrown error.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.family.FamilyRecipePlanData
import com.zalvavel.tangandiet.network.HttpErrorManager

import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<ApiResponse<FamilyRecipePlanData>?>.handleToggleFamilyBreakfastLazyError(e: Throwable) {
    // Throwables that are not Exceptions bypass the HTTP handler but still emit null.
    if (e is Exception) {
        HttpErrorManager.dealHttpError(e)
    }
    emit(null)
}
