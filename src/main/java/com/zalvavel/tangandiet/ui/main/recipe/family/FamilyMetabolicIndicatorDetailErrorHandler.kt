/*
 * Turns a failure while loading one metabolic indicator's detail into a null emission, so the
 * collector still receives a value.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.family.FamilyMetabolicMetricDetailData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiResponse<FamilyMetabolicMetricDetailData>?>.handleFamilyMetabolicIndicatorDetailError(
    e: Throwable
) {
    // Only Exception subtypes reach the error manager; an Error skips it but still emits null.
    if (e is Exception) {
        HttpErrorManager.dealHttpError(e)
    }
    emit(null)
}
