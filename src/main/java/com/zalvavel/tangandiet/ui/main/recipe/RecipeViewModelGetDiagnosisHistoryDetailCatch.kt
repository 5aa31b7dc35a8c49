/*
 * Shaped to run as a flow catch block for diagnosis history detail, this function reports
 * exceptions and then emits null.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisHistoryDetailData
import com.zalvavel.tangandiet.network.HttpErrorManager

import kotlinx.coroutines.flow.FlowCollector

/**
 * 获取诊断历史详情异常处理
 */
suspend fun FlowCollector<ApiResponse<DiagnosisHistoryDetailData>?>.recipeViewModelGetDiagnosisHistoryDetailCatch(
    e: Throwable
) {
    when (e) {
        is Exception -> {
            HttpErrorManager.dealHttpError(e)
        }
    }
    // Collectors must handle null, since this emission replaces the ApiResponse on any failure.
    emit(null)
}
