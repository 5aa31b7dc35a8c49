/*
 * Callback through which a host receives a confirmed LabMetricsRequest.
 */
package com.zalvavel.tangandiet.ui.questionnaire.metabolism

import com.zalvavel.tangandiet.models.metabolism.LabMetricsRequest

interface HomaIrSelectionHost {
    fun onLabMetricsConfirmed(lab: LabMetricsRequest)
}
