/*
 * Converts a failed shopping list save into one null emission, passing Exceptions to
 * HttpErrorManager beforehand.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.FamilyShoppingListSavedData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiResponse<FamilyShoppingListSavedData>?>.handleSaveFamilyShoppingListError(e: Throwable) {
    // The handler sees only Exceptions, while the null emission follows regardless.
    if (e is Exception) {
        HttpErrorManager.dealHttpError(e)
    }
    emit(null)
}
