/*
 * Exposes questionnaire, metabolic assessment, health-risk, history and countdown requests as
 * LiveData, each built from a cold flow around a suspend repository call and started by asLiveData
 * once an observer becomes active. Every call returns a new LiveData, so calling a method twice
 * sends two requests. In most methods a caught Exception is passed to HttpErrorManager and null is
 * emitted, so observers must read null as failure. Answer submission instead turns HTTP errors
 * into an ApiResponse, and the countdown method can emit cached data before fresh data.
 */
package com.zalvavel.tangandiet.ui.questionnaire.metabolism

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData

import com.zalvavel.tangandiet.base.BaseViewModel
import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.models.ApiResponse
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

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

import retrofit2.HttpException

class MetabolismViewModel : BaseViewModel() {
    /**
     * One repository instance serves every request made by this view model.
     */
    private val mRepository = MetabolismRepository()
    
    /**
     * 获取问卷内容
     * @param type 问卷类型
     */
    fun getQuestionnaireContent(type: String): LiveData<ApiResponse<QuestionnaireContentData>?> = flow { 
        emit(mRepository.getQuestionnaireContent(type))
    }.catch { 
        // A Throwable that is not an Exception skips error reporting but still ends in a null
        // emission.
        if (it is Exception) {
            HttpErrorManager.dealHttpError(it)
        }
        emit(null)
    }.asLiveData()
    
    /**
     * 获取用户的问卷答案
     * @param type 问卷类型
     * @param userId 用户ID，可为空
     */
    fun getQuestionnaireAnswers(type: String, userId: String? = null): LiveData<ApiResponse<QuestionnaireAnswersGetData>?> = flow { 
        emit(mRepository.getQuestionnaireAnswers(type, userId))
    }.catch { 
        if (it is Exception) {
            HttpErrorManager.dealHttpError(it)
        }
        emit(null)
    }.asLiveData()
    
    /**
     * 提交问卷答案
     * @param type 问卷类型
     * @param request 问卷答案请求数据
     */
    fun submitQuestionnaireAnswers(type: String, request: QuestionnaireAnswersRequest): LiveData<ApiResponse<QuestionnaireAnswersSaveData>?> = flow { 
        emit(mRepository.submitQuestionnaireAnswers(type, request))
    }.catch { 
        // An HTTP status failure is emitted as an ApiResponse of the same type instead of null, so
        // the observer gets a response object it can inspect for the error.
        if (it is HttpException) {
            // 发射错误响应，让UI层处理
            emit(HttpErrorManager.toApiResponse<QuestionnaireAnswersSaveData>(it))
        } else {
            if (it is Exception) {
                HttpErrorManager.dealHttpError(it)
            }
            emit(null)
        }
    }.asLiveData()

    /**
     * 提交代谢评估问卷
     */
    fun submitMetabolicAssessment(request: MetabolicAssessmentRequest): LiveData<ApiResponse<MetabolicAssessmentResponse>?> = flow {
        emit(mRepository.submitMetabolicAssessment(request))
    }.catch {
        if (it is Exception) {
            HttpErrorManager.dealHttpError(it)
        }
        emit(null)
    }.asLiveData()

    /**
     * 拉取详细健康风险评估
     * @param userId 用户ID，可为空
     */
    fun fetchHealthRisk(userId: String? = null): LiveData<ApiResponse<HealthRiskQuestionnaireResponse>?> = flow {
        emit(mRepository.getHealthRisk(userId))
    }.catch {
        if (it is Exception) {
            HttpErrorManager.dealHttpError(it)
        }
        emit(null)
    }.asLiveData()

    /**
     * 拉取代谢评估报告
     * @param userId 用户ID，可为空
     */
    fun fetchMetabolicAssessment(userId: String? = null): LiveData<ApiResponse<MetabolicAssessmentResponse>?> = flow {
        emit(mRepository.getMetabolicAssessment(userId))
    }.catch {
        if (it is Exception) {
            HttpErrorManager.dealHttpError(it)
        }
        emit(null)
    }.asLiveData()

    /**
     * 获取代谢评估历史列表
     */
    fun getMetabolicQuestionnaireHistory(page: Int, pageSize: Int = 10, userId: String? = null): LiveData<ApiResponse<MetabolicQuestionnaireHistoryData>?> = flow {
        // pageSize defaults to 10 when the caller passes only the page.
        emit(mRepository.getMetabolicQuestionnaireHistory(page, pageSize, userId))
    }.catch {
        if (it is Exception) {
            HttpErrorManager.dealHttpError(it)
        }
        emit(null)
    }.asLiveData()

    /**
     * 拉取倒计时数据
     * 本人查看时先发射缓存数据，然后调用接口获取最新数据
     */
    fun fetchCountdownTimes(userId: String? = null): LiveData<CountdownTimesData?> = flow {
        // 1. 首先尝试从缓存加载（仅本人查看时）
        if (userId.isNullOrBlank()) {
            // The cache is read only when userId is null or blank, meaning the user is viewing
            // their own data; a hit is emitted before the network call, so the observer may
            // receive two values.
            val cachedData = CountdownTimesCacheManager.load()
            if (cachedData != null) {
                emit(cachedData)
            }
        }
        
        // 2. 调用接口获取最新数据
        val response = mRepository.getCountdownTimes(userId)
        // The response itself may be null; success needs isSuccess to be true and data to be
        // non-null.
        if (response?.isSuccess == true && response.data != null) {
            // 接口成功，保存到缓存（仅本人查看时）
            if (userId.isNullOrBlank()) {
                // The cache is written only for the user's own data, so viewing someone else never
                // overwrites it.
                CountdownTimesCacheManager.save(response.data)
            }
            emit(response.data)
        } else {
            // 接口失败或返回空数据
            // 如果缓存也没有数据，则返回null
            if ((userId == null || userId.isBlank()) && CountdownTimesCacheManager.load() == null) {
                emit(null)
            } else if (userId != null && !userId.isBlank()) {
                // 查看他人时，接口失败不返回缓存
                emit(null)
            }
        }
    }.catch {
        if (it is Exception) {
            HttpErrorManager.dealHttpError(it)
        }
        // 接口异常时，如果是本人查看，尝试返回缓存数据
        val cachedData = if (userId.isNullOrBlank()) {
            CountdownTimesCacheManager.load()
        } else {
            null
        }
        emit(cachedData)
    }.asLiveData()
}
