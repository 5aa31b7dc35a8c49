/*
 * Process-wide singleton holding the metabolism assessment result, observable through LiveData,
 * plus two plain fields that clear resets together.
 */
package com.zalvavel.tangandiet.ui.questionnaire.metabolism

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvavel.tangandiet.models.metabolism.LabMetricsRequest
import com.zalvavel.tangandiet.models.metabolism.MetabolicAssessmentResponse

object MetabolismResultStore {

    var initialResultShown: Boolean = false

    var pendingLabMetrics: LabMetricsRequest? = null

    private val _assessmentResult = MutableLiveData<MetabolicAssessmentResponse?>()
    val assessmentResultLiveData: LiveData<MetabolicAssessmentResponse?> = _assessmentResult

    fun getAssessmentResult(): MetabolicAssessmentResponse? = _assessmentResult.value

    /**
     * Assigns value directly, so callers must be on the main thread; each call, null included,
     * notifies observers.
     */
    fun setAssessmentResult(value: MetabolicAssessmentResponse?) { _assessmentResult.value = value }

    fun clear() {
        initialResultShown = false
        pendingLabMetrics = null
        // Routed through the setter so observers see the reset as null.
        setAssessmentResult(null)
    }
}
