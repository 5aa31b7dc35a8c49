/*
 * Ends a failed leftover-pantry flow by passing Exception failures to HttpErrorManager and then
 * emitting null in place of a response.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.LeftoverPantryData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<ApiResponse<LeftoverPantryData>?>.onLeftoverPantryError(
    e: Throwable,
) {
    if (e is Exception) {
        HttpErrorManager.dealHttpError(e)
    }
    // The null emission happens whatever type of Throwable arrived.
    emit(null)
}
