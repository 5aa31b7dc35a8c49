/*
 * Error handler for the recipe selection confirmation flow: Exceptions are passed to
 * HttpErrorManager, then null is emitted as the failed result.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.RecipeSelectionData
import com.zalvavel.tangandiet.network.HttpErrorManager

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiResponse<RecipeSelectionData>?>.confirmRecipeSelectionError(
    e: Throwable
) {
    // Non-Exception throwables bypass the manager, but null is still emitted.
    if (e is Exception) HttpErrorManager.dealHttpError(e)
    emit(null)
}
