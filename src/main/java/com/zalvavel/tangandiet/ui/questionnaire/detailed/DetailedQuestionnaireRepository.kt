/*
 * Fetches questionnaire content and a user's saved answers, and submits answers, each through the
 * base repository's network handle mNetWork as a suspend call. Every method returns null when
 * mNetWork is null. Answer reads and submits catch a Retrofit HttpException and turn it into an
 * ApiResponse via HttpErrorManager; content fetches let it propagate. Both reads, but not the
 * submit, pass non-null responses through checkUnauthorized.
 */
package com.zalvavel.tangandiet.ui.questionnaire.detailed

import com.zalvavel.tangandiet.base.BaseRepository
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.ProxyUserId
import com.zalvavel.tangandiet.models.questionnaire.QuestionnaireAnswersGetData
import com.zalvavel.tangandiet.models.questionnaire.QuestionnaireAnswersRequest
import com.zalvavel.tangandiet.models.questionnaire.QuestionnaireAnswersSaveData
import com.zalvavel.tangandiet.models.questionnaire.QuestionnaireContentData
import com.zalvavel.tangandiet.network.HttpErrorManager
import retrofit2.HttpException

class DetailedQuestionnaireRepository : BaseRepository() {

    suspend fun getQuestionnaireContent(type: String): ApiResponse<QuestionnaireContentData>? {
        val api = mNetWork ?: return null
        return api.getQuestionnaireContent(type)?.let { checkUnauthorized(it) }
    }

    suspend fun getQuestionnaireAnswers(type: String, userId: String? = null): ApiResponse<QuestionnaireAnswersGetData>? {
        return try {
            val api = mNetWork ?: return null
            // The optional userId is wrapped by ProxyUserId.orNull before being sent, so callers
            // may omit it.
            val proxyId = ProxyUserId.orNull(userId)
            api.getQuestionnaireAnswers(type, proxyId)?.let { checkUnauthorized(it) }
        } catch (e: HttpException) {
            HttpErrorManager.toApiResponse(e)
        }
    }

    suspend fun submitQuestionnaireAnswers(
        type: String,
        request: QuestionnaireAnswersRequest
    ): ApiResponse<QuestionnaireAnswersSaveData>? {
        return try {
            val api = mNetWork ?: return null
            // The result is returned as is, with no checkUnauthorized step, unlike the two reads.
            api.submitQuestionnaireAnswers(type, request)
        } catch (e: HttpException) {
            HttpErrorManager.toApiResponse(e)
        }
    }
}
