/*
 * Reports a failed family shopping list request to HttpErrorManager, then emits null as the flow's
 * value instead of throwing.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.ShoppingListData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiResponse<ShoppingListData>?>.handleFamilyShoppingListError(e: Throwable) {
    // 异常交给HttpErrorManager处理，然后发出null
    if (e is Exception) HttpErrorManager.dealHttpError(e)
    // Throwables that are not Exceptions, such as Errors, skip the manager but still end here.
    emit(null)
}
