/*
 * Request body for one questionnaire step; Gson writes sessionId under the key session_id.
 */
package com.zalvavel.tangandiet.models.diagnosis

import com.google.gson.annotations.SerializedName

data class DiagnosisQuestionnaireRequest(
    @SerializedName("session_id")
    val sessionId: String,
    val step: Int,
    val answers: List<String>,
    val userId: String? = null
)
