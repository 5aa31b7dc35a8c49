/*
 * Reports only Exception failures to HttpErrorManager, then emits null so collectors see that the
 * refresh failed.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<RecipeHomeRefreshResult?>.handleRecipeHomeRefreshError(error: Throwable) {
    if (error is Exception) {
        HttpErrorManager.dealHttpError(error)
    }
    emit(null)
}
