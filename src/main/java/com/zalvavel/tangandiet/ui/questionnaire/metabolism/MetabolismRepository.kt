/*
 * Wraps the network service for the questionnaire and metabolism endpoints, returning each call's
 * ApiResponse, or null when mNetWork is null. The first three reads pass their response through
 * checkUnauthorized. The answer submission turns an HttpException into an ApiResponse through
 * HttpErrorManager. The remaining calls return the raw response, so any exception they throw
 * reaches the caller. Every optional userId goes through ProxyUserId.orNull before the request.
 */
package com.zalvavel.tangandiet.ui.questionnaire.metabolism

import com.zalvavel.tangandiet.base.BaseRepository
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.ProxyUserId
import com.zalvavel.tangandiet.models.me.CountdownTimesData
import com.zalvavel.tangandiet.models.metabolism.HealthRiskQuestionnaireResponse
import com.zalvavel.tangandiet.models.metabolism.MetabolicAssessmentRequest
import com.zalvavel.tangandiet.models.metabolism.MetabolicAssessmentResponse
import com.zalvavel.tangandiet.models.metabolism.MetabolicQuestionnaireHistoryData
import com.zalvavel.tangandiet.models.questionnaire.QuestionnaireAnswersGetData
import com.zalvavel.tangandiet.models.questionnaire.QuestionnaireAnswersRequest
import com.zalvavel.tangandiet.models.questionnaire.QuestionnaireAnswersSaveData
import com.zalvavel.tangandiet.models.questionnaire.QuestionnaireContentData
import com.zalvavel.tangandiet.network.HttpErrorManager
import retrofit2.HttpException

class MetabolismRepository : BaseRepository() {

    /**
     * checkUnauthorized runs only when a response came back, because a null mNetWork
     * short-circuits the chain to null before it.
     */
    suspend fun getQuestionnaireContent(type: String): ApiResponse<QuestionnaireContentData>? {
        return mNetWork?.getQuestionnaireContent(type)?.let { checkUnauthorized(it) }
    }

    suspend fun getQuestionnaireAnswers(
        type: String,
        userId: String? = null
    ): ApiResponse<QuestionnaireAnswersGetData>? =
        mNetWork?.getQuestionnaireAnswers(type, ProxyUserId.orNull(userId))?.let { checkUnauthorized(it) }

    /**
     * page and pageSize are forwarded as given, including null, so paging defaults are left to the
     * network layer.
     */
    suspend fun getMetabolicQuestionnaireHistory(
        page: Int? = null,
        pageSize: Int? = null,
        userId: String? = null
    ): ApiResponse<MetabolicQuestionnaireHistoryData>? =
        mNetWork?.getMetabolicQuestionnaireHistory(page, pageSize, ProxyUserId.orNull(userId))?.let { checkUnauthorized(it) }

    /** HTTP 错误时返回由 HttpErrorManager 转换的 ApiResponse */
    suspend fun submitQuestionnaireAnswers(
        type: String,
        request: QuestionnaireAnswersRequest
    ): ApiResponse<QuestionnaireAnswersSaveData>? {
        // Only HttpException is caught here, and other exceptions propagate. A null mNetWork still
        // yields null rather than an error response.
        return try {
            mNetWork?.submitQuestionnaireAnswers(type, request)
        } catch (e: HttpException) {
            HttpErrorManager.toApiResponse(e)
        }
    }

    /**
     * Unlike the reads above, this call and the ones below skip checkUnauthorized and catch
     * nothing.
     */
    suspend fun submitMetabolicAssessment(request: MetabolicAssessmentRequest): ApiResponse<MetabolicAssessmentResponse>? {
        return mNetWork?.submitMetabolicAssessment(request)
    }

    suspend fun getHealthRisk(userId: String? = null): ApiResponse<HealthRiskQuestionnaireResponse>? =
        mNetWork?.getHealthRisk(ProxyUserId.orNull(userId))

    suspend fun getMetabolicAssessment(userId: String? = null): ApiResponse<MetabolicAssessmentResponse>? =
        mNetWork?.getMetabolicAssessment(ProxyUserId.orNull(userId))

    suspend fun getCountdownTimes(userId: String? = null): ApiResponse<CountdownTimesData>? =
        mNetWork?.getCountdownTimes(ProxyUserId.orNull(userId))

}
