/*
 * Holds a questionnaire reply with an optional result, the session id, the current step and a
 * completion flag.
 */
package com.zalvavel.tangandiet.models.diagnosis

import com.google.gson.annotations.SerializedName

data class DiagnosisQuestionnaireData(
    val result: DiagnosisQuestionnaireResultWrapper? = null,
    @SerializedName("session_id") val sessionId: String? = null,
    val step: Int? = null,
    val completed: Boolean? = null,
)
