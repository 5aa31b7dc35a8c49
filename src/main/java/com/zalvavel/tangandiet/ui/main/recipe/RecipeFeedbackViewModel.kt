/*
 * Wraps two one-shot recipe issue feedback requests as LiveData: loading the feedback content and
 * submitting answers. Each call builds a new flow that runs its repository call once the returned
 * LiveData is observed. Any Exception is passed to HttpErrorManager.dealHttpError and the LiveData
 * then emits null, so observers read null as failure. No state is shared beyond the repository
 * instance.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.zalvavel.tangandiet.base.BaseViewModel
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.feedback.FeedbackAnswersRequest
import com.zalvavel.tangandiet.models.feedback.FeedbackAnswersSaveData
import com.zalvavel.tangandiet.models.feedback.FeedbackContentData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class RecipeFeedbackViewModel : BaseViewModel() {

    private val repository = RecipeFeedbackRepository()

    fun loadContent(type: String = "recipe_issue_feedback"): LiveData<ApiResponse<FeedbackContentData>?> {
        return flow<ApiResponse<FeedbackContentData>?> { emit(repository.getContent(type)) }
            .catch { e ->
                if (e is Exception) {
                    HttpErrorManager.dealHttpError(e)
                }
                // Throwables that are not Exceptions skip the error handler but still emit null.
                emit(null)
            }
            .asLiveData()
    }

    fun submitAnswers(
        type: String = "recipe_issue_feedback",
        request: FeedbackAnswersRequest,
    ): LiveData<ApiResponse<FeedbackAnswersSaveData>?> {
        return flow<ApiResponse<FeedbackAnswersSaveData>?> { emit(repository.submitAnswers(type, request)) }
            .catch { e ->
                if (e is Exception) {
                    HttpErrorManager.dealHttpError(e)
                }
                emit(null)
            }
            .asLiveData()
    }
}
