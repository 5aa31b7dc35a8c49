package com.zalvavel.tangandiet.ui.main.recipe

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.zalvavel.tangandiet.base.BaseViewModel
import com.zalvavel.tangandiet.manager.CurrentRecipeCacheManager
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.LunchPrepData
import com.zalvavel.tangandiet.models.recipe.LunchPrepRequest
import com.zalvavel.tangandiet.models.recipe.PrepLastNightData
import com.zalvavel.tangandiet.models.recipe.PrepLastNightRequest
import com.zalvavel.tangandiet.models.recipe.RecipeLeftoverReuseData
import com.zalvavel.tangandiet.models.recipe.RecipeLeftoverReuseRequest
import com.zalvavel.tangandiet.models.recipe.RecipeMealCanAdd
import com.zalvavel.tangandiet.models.recipe.RecipeRecommendationsData
import com.zalvavel.tangandiet.models.recipe.RecipeSelectionData
import com.zalvavel.tangandiet.models.recipe.RecipeSelectionRequest
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class RecipeViewModel : BaseViewModel() {

    private val mRepository = RecipeRepository()

    private var cachedRecommendations: RecipeRecommendationsData? = null
    /**
     * Confirm recipe selection
     */
    fun confirmRecipeSelection(request: RecipeSelectionRequest): LiveData<ApiResponse<RecipeSelectionData>> {
        return flow {
            val response = mRepository.confirmRecipeSelection(request)
            // The cache is patched before emitting, so observers of the response already find the
            // updated plan; failed or empty responses leave it untouched.
            if (response != null && response.isSuccess && response.data != null) {
                applySelectionToCache(response.data)
            }
            // A null or unsuccessful response is still emitted. A thrown exception is only
            // printed, and the LiveData then emits nothing.
            emit(response)
        }.catch { e -> e.printStackTrace() }
            .asLiveData()
    }

    /**
     * Update the cached protocol plan after a selection.
     */
    fun applySelectionToCache(data: RecipeSelectionData, persistToDisk: Boolean = true) {
        // Does nothing, and never saves, when no plan is cached, there is no protocol or day
        // index, the day is out of range, or the meal type is blank.
        val existing = cachedRecommendations ?: return
        val protocol = existing.protocolPlan ?: return
        val dayIndex = data.dayIndex ?: return

        // dayIndex is 1-based; values below 1 map to the first day
        val index = (dayIndex - 1).coerceAtLeast(0)
        // Copies the day list, so the cached protocol's own list is never modified in place.
        val currentDays = (protocol.days ?: emptyList()).toMutableList()
        if (index !in currentDays.indices) return

        val day = currentDays[index]
        val mealType = data.mealType?.takeIf { it.isNotBlank() } ?: return
        val updatedMeal = data.updatedMeal
        val updatedCanAdd = data.canAdd

        // A null canAdd keeps the meal's current flag. With no existing canAdd, a new one is built
        // holding only this meal's flag.
        val newCanAdd = when (mealType) {
            "breakfast" -> day.canAdd?.copy(breakfast = updatedCanAdd ?: day.canAdd.breakfast)
                ?: RecipeMealCanAdd(breakfast = updatedCanAdd)
            "lunch" -> day.canAdd?.copy(lunch = updatedCanAdd ?: day.canAdd.lunch)
                ?: RecipeMealCanAdd(lunch = updatedCanAdd)
            "dinner" -> day.canAdd?.copy(dinner = updatedCanAdd ?: day.canAdd.dinner)
                ?: RecipeMealCanAdd(dinner = updatedCanAdd)
            else -> day.canAdd
        }

        // An unknown meal type leaves the day unchanged, but the plan is still rebuilt and saved.
        val newDay = when (mealType) {
            "breakfast" -> day.copy(
                breakfast = updatedMeal ?: day.breakfast,
                canAdd = newCanAdd
            )
            "lunch" -> day.copy(
                lunch = updatedMeal ?: day.lunch,
                canAdd = newCanAdd
            )
            "dinner" -> day.copy(
                dinner = updatedMeal ?: day.dinner,
                canAdd = newCanAdd
            )
            else -> day
        }

        currentDays[index] = newDay
        val newProtocol = protocol.copy(days = currentDays)
        val updated = existing.copy(protocolPlan = newProtocol)

        cachedRecommendations = updated
        // Callers pass false to update only the in-memory copy.
        if (persistToDisk) {
            CurrentRecipeCacheManager.save(updated)
        }
    }

    /**
     * Submit leftover reuse
     */
    fun submitLeftoverReuse(request: RecipeLeftoverReuseRequest): LiveData<ApiResponse<RecipeLeftoverReuseData>> {
        return flow {
            val response = mRepository.submitLeftoverReuse(request)
            if (response != null && response.isSuccess && response.data != null) {
                applyLeftoverReuseToCache(response.data)
            }
            emit(response)
        }.catch { e -> e.printStackTrace() }
            .asLiveData()
    }

    /**
     * Submit lunch prep data
     */
    fun submitLunchPrep(request: LunchPrepRequest): LiveData<ApiResponse<LunchPrepData>> {
        return flow {
            val response = mRepository.submitLunchPrep(request)
            // Only a confirmed prep changes the cache; unconfirmed requests just return the
            // server's data.
            if (response != null && response.isSuccess && response.data != null && request.confirm) {
                applyLunchPrepToCache(response.data)
            }
            emit(response)
        }.catch { e -> e.printStackTrace() }
            .asLiveData()
    }

    /**
     * Submit prepare for last night data
     */
    fun submitPrepLastNight(request: PrepLastNightRequest): LiveData<ApiResponse<PrepLastNightData>> {
        return flow {
            val response = mRepository.submitPrepLastNight(request)
            if (response != null && response.isSuccess && response.data != null && request.confirm) {
                applyPrepLastNightToCache(response.data)
            }
            emit(response)
        }.catch { e -> e.printStackTrace() }
            .asLiveData()
    }
}
