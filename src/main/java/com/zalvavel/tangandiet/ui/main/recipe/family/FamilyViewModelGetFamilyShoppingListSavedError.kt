/*
 * Ends a failed saved family shopping list request with one null emission, after passing any
 * Exception to HttpErrorManager.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.FamilyShoppingListSavedData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiResponse<FamilyShoppingListSavedData>?>.handleFamilyShoppingListSavedError(e: Throwable) {
    // 异常交给HttpErrorManager处理，然后发出null
    if (e is Exception) HttpErrorManager.dealHttpError(e)
    // Collectors get null here even when the throwable was an Error, which the manager never sees.
    emit(null)
}
