/*
 * Error handler for the intermittent-fasting status flow: any Exception goes to HttpErrorManager,
 * and collectors then receive null instead of the failure.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.IntermittentFastingStatus
import com.zalvavel.tangandiet.network.HttpErrorManager

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiResponse<IntermittentFastingStatus>?>.completeIntermittentFastingError(
    e: Throwable
) {
    // Throwables that are not Exceptions skip the manager but still emit null.
    if (e is Exception) HttpErrorManager.dealHttpError(e)
    emit(null)
}
