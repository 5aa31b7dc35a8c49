/*
 * Handles a failed saved shopping list image download by reporting Exceptions and emitting a null
 * ResponseBody.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

internal suspend fun FlowCollector<ResponseBody?>.handleFamilyShoppingListSavedImageError(e: Throwable) {
    // 异常交给HttpErrorManager处理，然后发出null
    if (e is Exception) HttpErrorManager.dealHttpError(e)
    // Emitted for every throwable, reported or not.
    emit(null)
}
