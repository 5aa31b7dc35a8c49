/*
 * Exposes the "product_experience" feedback form as LiveData: loading its content and submitting
 * answers through the shared repository. Each call wraps one repository request in a cold flow,
 * and any failure becomes a null emission, so observers must read null as "request failed".
 */
package com.zalvavel.tangandiet.ui.main.mine

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.zalvavel.tangandiet.base.BaseViewModel
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.feedback.FeedbackAnswersRequest
import com.zalvavel.tangandiet.models.feedback.FeedbackAnswersSaveData
import com.zalvavel.tangandiet.models.feedback.FeedbackContentData
import com.zalvavel.tangandiet.network.HttpErrorManager
import com.zalvavel.tangandiet.ui.main.recipe.RecipeFeedbackRepository
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class ProductExperienceFeedbackViewModel : BaseViewModel() {

    private val repository = RecipeFeedbackRepository()

    /**
     * The request starts only once the returned LiveData gains an active observer, and each call
     * builds a fresh LiveData and so a fresh request.
     */
    fun loadContent(): LiveData<ApiResponse<FeedbackContentData>?> {
        return flow {
            emit(repository.getContent("product_experience"))
        }.catch {
            // catch receives any Throwable, but only Exceptions go to HttpErrorManager; other
            // throwables still end as null.
            if (it is Exception) {
                HttpErrorManager.dealHttpError(it)
            }
            emit(null)
        }.asLiveData()
    }

    fun submit(request: FeedbackAnswersRequest): LiveData<ApiResponse<FeedbackAnswersSaveData>?> {
        return flow {
            // Uses the same form key as loadContent so the answers match the content that was
            // shown.
            emit(repository.submitAnswers("product_experience", request))
        }.catch {
            if (it is Exception) {
                HttpErrorManager.dealHttpError(it)
            }
            emit(null)
        }.asLiveData()
    }
}
