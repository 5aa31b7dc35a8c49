package com.zalvavel.tangandiet.ui.main.recipe

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.zalvavel.tangandiet.base.BaseViewModel
import com.zalvavel.tangandiet.manager.CurrentRecipeCacheManager
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.IntermittentFastingStatus
import com.zalvavel.tangandiet.models.recipe.RecipeRecommendationsData
import com.zalvavel.tangandiet.models.recipe.RescueDayStatus
import com.zalvavel.tangandiet.ui.main.recipe.fasting.IntermittentFastingStore
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class RecipeViewModel : BaseViewModel() {

    private val mRepository = RecipeRepository()

    private var cachedRecommendations: RecipeRecommendationsData? = null

    /**
     * Each call builds a new LiveData, and the request runs only once it has an active observer. A
     * thrown error is printed and nothing is emitted, so observers then get no value at all.
     */
    fun startRescueDay(days: Int): LiveData<ApiResponse<RescueDayStatus>> = flow {
        val response = mRepository.startRescueDay(days)
        if (response != null && response.isSuccess) {
            applyRescueDay(response.data)
        }
        // A null or unsuccessful response is still emitted, so observers must check it themselves.
        // The cache is updated first.
        emit(response)
    }.catch { it.printStackTrace() }.asLiveData()

    // Stores the new rescue day status in the cached recommendations and persists them.
    private fun applyRescueDay(rescueDay: RescueDayStatus) {
        // If nothing is cached yet, this stays null and nothing is saved.
        cachedRecommendations = cachedRecommendations?.copy(rescueDayStatus = rescueDay)
        cachedRecommendations?.let(CurrentRecipeCacheManager::save)
    }

    fun startIntermittentFasting(
        startHour: Int,
        startMinute: Int,
        abandonRescueDayToday: Boolean? = null,
        groupId: String? = null
    ): LiveData<ApiResponse<IntermittentFastingStatus>> = flow {
        val response = mRepository.startIntermittentFasting(
            startHour,
            startMinute,
            abandonRescueDayToday,
            groupId
        )
        if (response != null && response.isSuccess) {
            // The store is updated before emitting, so it already holds the new status when
            // observers are notified.
            IntermittentFastingStore.apply(response.data, active = true, groupId = groupId)
        }
        emit(response)
    }.catch { it.printStackTrace() }.asLiveData()

    fun finishEarlyIntermittentFasting(
        groupId: String? = null
    ): LiveData<ApiResponse<IntermittentFastingStatus>> = flow {
        val response = mRepository.finishEarlyIntermittentFasting(groupId)
        if (response != null && response.isSuccess) {
            // Unlike the other fasting calls, active is not passed here, so the store's default
            // applies.
            IntermittentFastingStore.apply(response.data, groupId = groupId)
        }
        emit(response)
    }.catch { it.printStackTrace() }.asLiveData()

    fun quitIntermittentFasting(groupId: String? = null): LiveData<ApiResponse<IntermittentFastingStatus>> = flow {
        val response = mRepository.quitIntermittentFasting(groupId)
        if (response != null && response.isSuccess) {
            IntermittentFastingStore.apply(response.data, active = true, groupId = groupId)
        }
        emit(response)
    }.catch { it.printStackTrace() }.asLiveData()

    fun completeIntermittentFasting(groupId: String? = null): LiveData<ApiResponse<IntermittentFastingStatus>> = flow {
        val response = mRepository.completeIntermittentFasting(groupId)
        if (response != null && response.isSuccess) {
            IntermittentFastingStore.apply(response.data, active = true, groupId = groupId)
        }
        emit(response)
    }.catch { it.printStackTrace() }.asLiveData()

}
