/*
 * Reports an Exception through HttpErrorManager, then emits an empty notice list so collectors see
 * no notices rather than a failure.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.recipe.RecipeNoticeItem
import com.zalvavel.tangandiet.network.HttpErrorManager

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<List<RecipeNoticeItem>>.fetchRecipeNoticesError(e: Throwable) {
    if (e is Exception) {
        HttpErrorManager.dealHttpError(e)
    }
    emit(emptyList())
}
