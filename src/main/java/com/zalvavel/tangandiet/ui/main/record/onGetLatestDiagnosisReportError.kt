/*
 * Handles a failed latest diagnosis report fetch: exceptions go to the shared HTTP error handler,
 * then null is emitted in place of a response.
 */
package com.zalvavel.tangandiet.ui.main.record

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisHistoryDetailData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<ApiResponse<DiagnosisHistoryDetailData>?>.onGetLatestDiagnosisReportError(e: Throwable) {
    if (e is Exception) {
        HttpErrorManager.dealHttpError(e)
    }
    emit(null)
}
