/*
 * Sends a 21-day weight prediction request through RecordRepository and reports the outcome
 * through two LiveData streams. startWeightPrediction21d cancels any earlier request and sets the
 * success flag to null. It fills in proxyUserId when the request has no user id, then launches a
 * coroutine in viewModelScope. On success, the prediction is also saved to BasicQuestionnaireData.
 * Any other response, or an exception, sets the result to null and the flag to false.
 * awaitWeightPrediction lets a caller suspend until the latest request ends.
 */
package com.zalvavel.tangandiet.ui.questionnaire.prediction

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zalvavel.tangandiet.base.BaseViewModel
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.record.WeightPrediction21d
import com.zalvavel.tangandiet.models.record.WeightPrediction21dRequest
import com.zalvavel.tangandiet.network.HttpErrorManager
import com.zalvavel.tangandiet.ui.main.record.RecordRepository
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireData

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PredictionViewModel : BaseViewModel() {

    private val repository = RecordRepository()

    private val _predictionResult = MutableLiveData<WeightPrediction21d?>()
    val predictionResult: LiveData<WeightPrediction21d?> = _predictionResult

    private val _predictionSucceeded = MutableLiveData<Boolean>()
    val predictionSucceeded: LiveData<Boolean> = _predictionSucceeded

    /**
     * Read only once, when a request starts, so it must be set before startWeightPrediction21d to
     * have any effect.
     */
    var proxyUserId: String? = null

    /**
     * Only the newest request is kept here, so awaitWeightPrediction waits for that request alone.
     */
    private var predictionJob: kotlinx.coroutines.Job? = null

    fun startWeightPrediction21d(request: WeightPrediction21dRequest) {
        predictionJob?.cancel()
        // Null means "in progress", so observers can tell a new run from the true or false result
        // of the last one.
        _predictionSucceeded.value = null
        val targetUserId = proxyUserId
        // Fall back to the proxy user only when the request carries no user id
        val resolvedRequest = if (request.userId.isNullOrBlank() && !targetUserId.isNullOrBlank()) {
            request.copy(userId = targetUserId)
        } else {
            request
        }
        predictionJob = viewModelScope.launch {
            try {
                val body = repository.createWeightPrediction21d(resolvedRequest)
                val prediction = body?.data
                // An active-cycle code counts as success only when it carries data; the same code
                // with null data falls to the failure branch.
                val duplicateWithData = body?.code == ApiResponse.CODE_WEIGHT_PREDICTION_CYCLE_ACTIVE && prediction != null
                if (body != null && prediction != null &&
                    (body.isSuccess || duplicateWithData)
                ) {
                    _predictionResult.value = prediction
                    BasicQuestionnaireData.saveWeightPrediction(prediction)
                    _predictionSucceeded.value = true
                } else {
                    _predictionResult.value = null
                    _predictionSucceeded.value = false
                }
            } catch (cancelled: CancellationException) {
                throw cancelled
            } catch (error: Exception) {
                HttpErrorManager.dealHttpError(error)
                _predictionResult.value = null
                _predictionSucceeded.value = false
            }
        }
    }

    /**
     * Returns at once if no request was ever started.
     */
    suspend fun awaitWeightPrediction() {
        predictionJob?.join()
    }
}
