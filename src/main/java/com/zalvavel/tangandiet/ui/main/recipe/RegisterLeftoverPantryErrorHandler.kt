/*
 * Handles a failed leftover pantry registration: an Exception goes to the HTTP error handler,
 * other throwables are not reported, and null is emitted either way.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.LeftoverPantryData
import com.zalvavel.tangandiet.network.HttpErrorManager

internal suspend fun RecipeViewModel.handleRegisterLeftoverPantryError(emit: suspend (ApiResponse<LeftoverPantryData>?) -> Unit, e: Throwable) {
    if (e is Exception) {
        HttpErrorManager.dealHttpError(e)
    }
    emit(null)
}
