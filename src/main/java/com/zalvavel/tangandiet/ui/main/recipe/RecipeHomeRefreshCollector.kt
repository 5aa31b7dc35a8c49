/*
 * Starts four loaders for the recipe home screen at once in the caller's scope, then combines
 * their results into one RecipeHomeRefreshResult emission.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun CoroutineScope.collectRecipeHomeRefresh(
    collector: FlowCollector<RecipeHomeRefreshResult>,
    model: RecipeViewModel
) {
    // All four requests start together; results are awaited before a single emit.
    val countdownDeferred = async { loadCountdown(model) }
    val profileDeferred = async { loadProfile(model) }
    val checkinDeferred = async { loadCheckin(model) }
    val recipeDeferred = async { loadRecipe(model) }

    // The total wait is roughly that of the slowest loader, since all four run before the first
    // await.
    collector.emit(
        RecipeHomeRefreshResult(
            countdownTimes = countdownDeferred.await(),
            profile = profileDeferred.await(),
            currentRecipe = recipeDeferred.await(),
            recipeDayClose = checkinDeferred.await()
        )
    )
}
