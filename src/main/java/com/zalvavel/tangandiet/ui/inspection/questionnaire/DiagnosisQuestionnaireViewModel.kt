/*
 * Runs questionnaire step and report requests through the repository as cold flows turned into
 * LiveData, so each call yields a new LiveData whose request starts when observed and reads
 * proxyUserId at that moment. Failures emit null after error handling, except a physique-phase
 * 502, which emits a response object.
 */
package com.zalvavel.tangandiet.ui.inspection.questionnaire

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.zalvavel.tangandiet.base.BaseViewModel
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisQuestionnaireData
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisReportData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import retrofit2.HttpException

class DiagnosisQuestionnaireViewModel : BaseViewModel() {

    private val repository = DiagnosisQuestionnaireRepository()

    var proxyUserId: String? = null  // 代理用户 ID，传入所有问卷/报告请求

    fun fetchStep(
        phase: String,
        sessionId: String,
        step: Int,
        answers: List<String>
    ): LiveData<ApiResponse<DiagnosisQuestionnaireData>?> = flow<ApiResponse<DiagnosisQuestionnaireData>?> {
        // Any phase other than "feature", including unknown ones, takes the physique path.
        val resp = when (phase) {
            "feature" -> repository.fetchFeature(sessionId, step, answers, proxyUserId)
            else      -> repository.fetchPhysique(sessionId, step, answers, proxyUserId)
        }
        emit(resp)
    }.catch { e ->
        if (phase == "physique"
            && e is HttpException
            && e.code() == 502
        ) {
            emit(ApiResponse<DiagnosisQuestionnaireData>(502, e.message(), null))
            return@catch
        }
        // Throwables that are not Exceptions skip the handler but still emit null.
        if (e is Exception) HttpErrorManager.dealHttpError(e)
        emit(null)
    }.asLiveData()

    fun generateReport(sessionId: String): LiveData<ApiResponse<DiagnosisReportData>?> = flow<ApiResponse<DiagnosisReportData>?> {
        emit(repository.generateReport(sessionId, 2, proxyUserId))
    }.catch { e ->
        if (e is Exception) HttpErrorManager.dealHttpError(e)
        emit(null)
    }.asLiveData()
}
