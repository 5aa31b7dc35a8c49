package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.ShoppingListData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reports a failed shopping-list request to HttpErrorManager when it is an Exception, then emits
 * null so collectors get no list.
 */
private suspend fun FlowCollector<ApiResponse<ShoppingListData>?>.onShoppingListError(e: Throwable) {
    if (e is Exception) {
        HttpErrorManager.dealHttpError(e)
    }
    // Any Throwable, Exception or not, ends with this null emission.
    emit(null)
}
