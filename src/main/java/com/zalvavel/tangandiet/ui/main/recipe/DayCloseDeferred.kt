package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.RecipeDayCloseData

// Any failure of the request yields null instead of propagating.
internal suspend fun RecipeViewModel.dayCloseDeferred(): ApiResponse<RecipeDayCloseData>? = runCatching {
    mRepository.getRecipeDayClose()
}.getOrNull()?.also { dayCloseResp ->
    if (dayCloseResp.isSuccess) {
        // A non-success response is still returned but leaves recipeDayClose unchanged.
        recipeDayClose = dayCloseResp.data
    }
}
