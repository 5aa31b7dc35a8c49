/*
 * Exposes the feedback screen's two network calls as LiveData, each built from a cold flow that
 * runs once the LiveData gets an active observer. loadContent fetches the questionnaire content
 * for a type. submitAnswers uploads every picked image in order, then submits the answers with the
 * collected URLs. Any exception in either flow goes to HttpErrorManager and becomes a null value,
 * so observers must read null as failure.
 */
package com.zalvavel.tangandiet.ui.main.mine

import android.content.Context
import android.net.Uri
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

class MineFeedbackViewModel : BaseViewModel() {

    private val repository = RecipeFeedbackRepository()

    fun loadContent(type: String = "issue_feedback"): LiveData<ApiResponse<FeedbackContentData>?> {
        return flow { emit(repository.getContent(type)) }
            .catch { e ->
                if (e is Exception) HttpErrorManager.dealHttpError(e)
                emit(null)
            }
            .asLiveData()
    }

    fun submitAnswers(
        context: Context,
        type: String = "issue_feedback",
        request: FeedbackAnswersRequest,
        imageUris: List<Uri>,
        imageAnswerKey: String
    ): LiveData<ApiResponse<FeedbackAnswersSaveData>?> {
        return flow<ApiResponse<FeedbackAnswersSaveData>?> {
            val imageUrls = mutableListOf<String>()
            // Uploads get the application context, so the running flow keeps no reference to the
            // caller's own context.
            val applicationContext = context.applicationContext
            for (uri in imageUris) {
                val uploadResponse = repository.uploadImage(applicationContext, uri)
                val url = uploadResponse?.data?.url?.trim().orEmpty()
                // A failed or blank upload stops the whole submission with the upload's code, or
                // 400 if there was no response; e.g. if the second of three images fails, no
                // answers are sent.
                if (uploadResponse?.isSuccess != true || url.isEmpty()) {
                    emit(
                        ApiResponse(
                            code = uploadResponse?.code ?: 400,
                            message = uploadResponse?.message,
                            data = null
                        )
                    )
                    return@flow
                }
                imageUrls.add(url)
            }

            // All URLs go under the single key imageAnswerKey, replacing any imageAnswers already
            // in the request.
            val finalRequest = if (imageUrls.isNotEmpty()) {
                request.copy(imageAnswers = mapOf(imageAnswerKey to imageUrls))
            } else {
                request
            }
            emit(repository.submitAnswers(type = type, request = finalRequest))
        }.catch { e ->
            if (e is Exception) HttpErrorManager.dealHttpError(e)
            emit(null)
        }.asLiveData()
    }
}
