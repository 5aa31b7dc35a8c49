/*
 * Loads the current recipe and keeps the view model's recommendations, plan id, session flag and
 * recipe cache in step. A 404, whether returned or thrown, resets all four; other thrown errors go
 * to HttpErrorManager and yield null.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.CurrentRecipeCacheManager
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.RecipeRecommendationsData
import com.zalvavel.tangandiet.network.HttpErrorManager

import retrofit2.HttpException

/**
 * A thrown 404 means there is no current recipe, so the state is cleared and a built 404 response
 * is returned, which callers see like a returned 404.
 */
private fun RecipeViewModel.handleRecipeHttpError(error: HttpException): ApiResponse<RecipeRecommendationsData>? {
    return if (error.code() == 404) {
        setCachedRecommendations(null)
        setPlanId(null)
        AppSessionManager.setHasCurrentRecipe(false)
        CurrentRecipeCacheManager.clear()
        ApiResponse(404, error.message(), null)
    } else {
        HttpErrorManager.dealHttpError(error)
        null
    }
}

private suspend fun RecipeViewModel.fetchRecipeRecommendations(): ApiResponse<RecipeRecommendationsData>? {
    return try {
        val response = mRepository.getCurrentRecipe()
        if (response?.isSuccess == true) {
            setCachedRecommendations(response.data)
            setPlanId(response.data?.planId)
            // For example, a plan whose days list is empty counts as no recipe, so the cache is
            // cleared even though the call succeeded.
            val hasRecipe = response.data?.protocolPlan?.days?.isNotEmpty() == true
            AppSessionManager.setHasCurrentRecipe(hasRecipe)
            if (hasRecipe && response.data != null) {
                CurrentRecipeCacheManager.save(response.data!!)
            } else {
                CurrentRecipeCacheManager.clear()
            }
        } else if (response?.code == 404) {
            setCachedRecommendations(null)
            setPlanId(null)
            AppSessionManager.setHasCurrentRecipe(false)
            CurrentRecipeCacheManager.clear()
        }
        response
    } catch (e: HttpException) {
        handleRecipeHttpError(e)
    } catch (e: Exception) {
        HttpErrorManager.dealHttpError(e)
        null
    }
}
