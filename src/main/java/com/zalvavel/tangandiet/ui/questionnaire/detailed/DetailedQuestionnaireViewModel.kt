/*
 * Wraps three repository calls (answer query, content query and answer submission) in flows
 * exposed as LiveData, so that failures reach the UI as values instead of crashes. Each flow emits
 * the repository result once. The answer query and submission turn an HttpException into an
 * ApiResponse built from that error. Content-query failures, and any other failures, go through
 * dealHttpError and emit null, so observers must treat null as failure.
 */
package com.zalvavel.tangandiet.ui.questionnaire.detailed

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData

import com.zalvavel.tangandiet.base.BaseViewModel
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.questionnaire.QuestionnaireAnswersGetData
import com.zalvavel.tangandiet.models.questionnaire.QuestionnaireAnswersRequest
import com.zalvavel.tangandiet.models.questionnaire.QuestionnaireAnswersSaveData
import com.zalvavel.tangandiet.models.questionnaire.QuestionnaireContentData
import com.zalvavel.tangandiet.network.HttpErrorManager

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

import retrofit2.HttpException

/**
 * 详细问卷 ViewModel
 */
class DetailedQuestionnaireViewModel : BaseViewModel() {
    
    /**
     * One repository per ViewModel instance, shared by all three methods.
     */
    private val mRepository = DetailedQuestionnaireRepository()

    /**
     * 查询问卷答案
     */
    fun getQuestionnaireAnswers(
        type: String,
        userId: String? = null
    ): LiveData<ApiResponse<QuestionnaireAnswersGetData>?> {
        // Each call builds a new LiveData, and asLiveData starts the flow only once an observer is
        // active, so calling this twice issues two requests.
        return flow<ApiResponse<QuestionnaireAnswersGetData>?> {
            emit(mRepository.getQuestionnaireAnswers(type, userId))
        }.catch { e ->
            if (e is HttpException) {
                // The HTTP error becomes an ApiResponse, so observers get a response object rather
                // than null.
                emit(HttpErrorManager.toApiResponse(e))
            } else {
                // Throwables that are not Exception skip dealHttpError but still emit null.
                if (e is Exception) {
                    HttpErrorManager.dealHttpError(e)
                }
                emit(null)
            }
        }.asLiveData()
    }

    /**
     * 查询问卷内容
     */
    fun getQuestionnaireContent(type: String): LiveData<ApiResponse<QuestionnaireContentData>?> {
        return flow<ApiResponse<QuestionnaireContentData>?> {
            // Unlike the other two methods, HTTP errors here are not converted to ApiResponse;
            // they go through dealHttpError and yield null.
            emit(mRepository.getQuestionnaireContent(type))
        }.catch { e ->
            if (e is Exception) {
                HttpErrorManager.dealHttpError(e)
            }
            emit(null)
        }.asLiveData()
    }

    /**
     * 提交问卷答案
     */
    fun submitQuestionnaireAnswers(
        type: String,
        request: QuestionnaireAnswersRequest
    ): LiveData<ApiResponse<QuestionnaireAnswersSaveData>?> {
        return flow<ApiResponse<QuestionnaireAnswersSaveData>?> {
            // Same error handling as getQuestionnaireAnswers: an HTTP error becomes an
            // ApiResponse, and anything else becomes null.
            emit(mRepository.submitQuestionnaireAnswers(type, request))
        }.catch { e ->
            if (e is HttpException) {
                emit(HttpErrorManager.toApiResponse(e))
            } else {
                if (e is Exception) {
                    HttpErrorManager.dealHttpError(e)
                }
                emit(null)
            }
        }.asLiveData()
    }
}
