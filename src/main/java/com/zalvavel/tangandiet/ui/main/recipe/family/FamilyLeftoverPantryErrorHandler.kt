/*
 * Turns a failure while loading leftover pantry data into a null emission, so the collector still
 * receives a value.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.LeftoverPantryData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiResponse<LeftoverPantryData>?>.handleFamilyLeftoverPantryError(
    e: Throwable
) {
    // Only Exception subtypes reach the error manager; an Error still ends in null.
    if (e is Exception) {
        HttpErrorManager.dealHttpError(e)
    }
    emit(null)
}
