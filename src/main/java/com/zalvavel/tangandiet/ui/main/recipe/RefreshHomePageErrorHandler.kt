/*
 * Reports a failed home refresh to the HTTP error handler when it is an Exception, then emits
 * null.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.network.HttpErrorManager

internal suspend fun RecipeViewModel.handleRefreshHomePageError(emit: suspend (RecipeHomeRefreshResult?) -> Unit, e: Throwable) {
    if (e is Exception) {
        HttpErrorManager.dealHttpError(e)
    }
    emit(null)
}
