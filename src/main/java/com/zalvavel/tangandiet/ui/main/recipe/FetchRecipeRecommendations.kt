/*
 * Loads the current recipe plan from the repository and keeps the view model fields, the session
 * flag and the recipe cache in step with it. A success fills them, a not-found answer or HTTP 404
 * clears them, and any other failure is reported and yields null.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.CurrentRecipeCacheManager
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.RecipeRecommendationsData
import com.zalvavel.tangandiet.network.HttpErrorManager
import com.zalvavel.tangandiet.ui.main.recipe.fasting.IntermittentFastingStore
import retrofit2.HttpException

internal suspend fun RecipeViewModel.fetchRecipeRecommendations(): ApiResponse<RecipeRecommendationsData>? {
    return try {
        val response = mRepository.getCurrentRecipe()
        if (response != null && response.isSuccess) {
            cachedRecommendations = response.data
            planId = response.data?.planId
            IntermittentFastingStore.apply(response.data?.intermittentFasting)
            // A plan counts as present only when it has at least one day, so a success with an
            // empty or missing day list clears the cache instead of saving it.
            val hasRecipe = response.data?.protocolPlan?.days?.isNotEmpty() == true
            AppSessionManager.setHasCurrentRecipe(hasRecipe)
            if (hasRecipe) {
                response.data?.let { CurrentRecipeCacheManager.save(it) }
            } else {
                CurrentRecipeCacheManager.clear()
            }
        } else if (response?.code == ApiResponse.CODE_NOT_FOUND) {
            cachedRecommendations = null
            planId = null
            AppSessionManager.setHasCurrentRecipe(false)
            CurrentRecipeCacheManager.clear()
        }
        response
    } catch (e: HttpException) {
        if (e.code() == 404) {
            cachedRecommendations = null
            planId = null
            AppSessionManager.setHasCurrentRecipe(false)
            CurrentRecipeCacheManager.clear()
            // The 404 becomes a not-found response, so callers get the same result as when the
            // body carries the not-found code.
            ApiResponse(ApiResponse.CODE_NOT_FOUND, e.message(), null)
        } else {
            HttpErrorManager.dealHttpError(e)
            null
        }
    } catch (e: Exception) {
        HttpErrorManager.dealHttpError(e)
        null
    }
}
