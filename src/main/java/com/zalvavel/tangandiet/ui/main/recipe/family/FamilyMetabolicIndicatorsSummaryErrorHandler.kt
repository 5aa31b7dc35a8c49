/*
 * Turns a failure while loading the metabolic indicators summary into a null emission, so the
 * collector still receives a value.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.family.FamilyMetabolicSummaryData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiResponse<FamilyMetabolicSummaryData>?>.handleFamilyMetabolicIndicatorsSummaryError(
    e: Throwable
) {
    // Only Exception subtypes reach the error manager; an Error skips it but still emits null.
    if (e is Exception) {
        HttpErrorManager.dealHttpError(e)
    }
    emit(null)
}
