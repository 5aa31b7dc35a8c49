/*
 * Starts the countdown, profile, day-close and recipe requests at once in the given scope, waits
 * for all four, and emits them together as one home refresh result.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun RecipeViewModel.refreshHomePageFlow(
    coroutineScope: CoroutineScope,
    emit: suspend (RecipeHomeRefreshResult?) -> Unit
) {
    val countdownDeferred = coroutineScope.async { countdownDeferred() }
    val profileDeferred = coroutineScope.async { profileDeferred() }
    val dayCloseDeferred = coroutineScope.async { dayCloseDeferred() }
    val recipeDeferred = coroutineScope.async { fetchRecipeRecommendations() }
    // All four are started before any await, so the requests run side by side rather than one
    // after another.
    val countdownResult = countdownDeferred.await()
    val profileResult = profileDeferred.await()
    val recipeResult = recipeDeferred.await()
    val dayCloseResult = dayCloseDeferred.await()
    emit(
        RecipeHomeRefreshResult(
            countdownResult,
            profileResult,
            recipeResult,
            dayCloseResult
        )
    )
}
