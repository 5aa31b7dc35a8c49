package com.zalvavel.tangandiet.ui.main.recipe

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.zalvavel.tangandiet.base.BaseViewModel
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.DishDislikeReasonsData
import com.zalvavel.tangandiet.models.recipe.DishPreferenceData
import com.zalvavel.tangandiet.models.recipe.FoodPreferenceDeleteData
import com.zalvavel.tangandiet.models.recipe.FoodPreferenceDeleteRequest
import com.zalvavel.tangandiet.models.recipe.FoodPreferenceListData
import com.zalvavel.tangandiet.models.recipe.RecipeCandidatesData
import com.zalvavel.tangandiet.models.recipe.RecipeCandidatesRequest
import com.zalvavel.tangandiet.models.recipe.RecipeDishDetailData
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

// Repository-backed request methods that expose their results as LiveData streams.
class RecipeViewModel : BaseViewModel() {

    private val mRepository = RecipeRepository()


    /**
     * Each call builds a new cold flow, and the request runs only once the returned LiveData has
     * an active observer. A result that is never observed never reaches the repository.
     */
    fun getRecipeDish(id: String): LiveData<ApiResponse<RecipeDishDetailData>> = flow {

        // If the repository call throws, the empty catch drops the error. The LiveData then emits
        // nothing, so observers see neither a value nor a failure.
        emit(mRepository.getRecipeDish(id))

    }.catch { }.asLiveData()


    fun putDishPreference(dishId: String, preference: String): LiveData<ApiResponse<DishPreferenceData>> = flow {

        emit(mRepository.putDishPreference(dishId, preference))

    }.catch { }.asLiveData()

    /**
     * Both filters default to null, so a call with no arguments passes nulls to the repository.
     */
    fun getFoodPreferences(preference: String? = null, userId: String? = null): LiveData<ApiResponse<FoodPreferenceListData>> = flow {

        emit(mRepository.getFoodPreferences(preference, userId))

    }.catch { }.asLiveData()

    fun deleteFoodPreference(request: FoodPreferenceDeleteRequest): LiveData<ApiResponse<FoodPreferenceDeleteData>> = flow {

        emit(mRepository.deleteFoodPreference(request))

    }.catch { }.asLiveData()

    fun postDishDislikeReasons(
        dishId: String,
        dislikeDish: Boolean,
        ingredients: List<String>,
    ): LiveData<ApiResponse<DishDislikeReasonsData>> = flow {

        emit(mRepository.postDishDislikeReasons(dishId, dislikeDish, ingredients))

    }.catch { }.asLiveData()


    fun getRecipeCandidates(request: RecipeCandidatesRequest): LiveData<ApiResponse<RecipeCandidatesData>> = flow {

        emit(mRepository.getRecipeCandidates(request))

    }.catch { }.asLiveData()

}
