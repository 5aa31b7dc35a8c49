/*
 * Wraps three suspend network calls for the diagnosis flow: one questionnaire step for physique,
 * one for feature, and report generation. Both questionnaire calls send the same request shape of
 * session id, step, answers and optional user id, so they differ only in endpoint. Each method
 * builds its request, passes userId through ProxyUserId.orNull and hands the network result to
 * checkUnauthorized before returning it.
 */
package com.zalvavel.tangandiet.ui.inspection.questionnaire

import com.zalvavel.tangandiet.base.BaseRepository
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.ProxyUserId
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisQuestionnaireData
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisQuestionnaireRequest
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisReportData
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisReportRequest

class DiagnosisQuestionnaireRepository : BaseRepository() {
    suspend fun fetchPhysique(
        sessionId: String,
        step: Int,
        answers: List<String>,
        userId: String? = null
    ): ApiResponse<DiagnosisQuestionnaireData> {
        // If mNetWork is null, or the call itself yields null, this throws IllegalStateException
        // instead of returning, so callers must be ready to catch it.
        return checkUnauthorized(
            mNetWork?.submitPhysiqueQuestionnaire(
                DiagnosisQuestionnaireRequest(sessionId, step, answers, ProxyUserId.orNull(userId))
            ) ?: throw IllegalStateException("Network service unavailable")
        )
    }

    suspend fun fetchFeature(
        sessionId: String,
        step: Int,
        answers: List<String>,
        userId: String? = null
    ): ApiResponse<DiagnosisQuestionnaireData> {
        // Same request and error path as fetchPhysique; only the endpoint differs.
        return checkUnauthorized(
            mNetWork?.submitFeatureQuestionnaire(
                DiagnosisQuestionnaireRequest(sessionId, step, answers, ProxyUserId.orNull(userId))
            ) ?: throw IllegalStateException("Network service unavailable")
        )
    }

    suspend fun generateReport(
        sessionId: String,
        scene: Int = 2,
        userId: String? = null
    ): ApiResponse<DiagnosisReportData> {
        // Carries no step or answers, only the session id, scene and optional user id.
        return checkUnauthorized(
            mNetWork?.generateDiagnosisReport(
                DiagnosisReportRequest(sessionId, scene, ProxyUserId.orNull(userId))
            ) ?: throw IllegalStateException("Network service unavailable")
        )
    }
}
