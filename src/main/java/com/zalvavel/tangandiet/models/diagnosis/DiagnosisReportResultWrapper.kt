/*
 * Response envelope for a diagnosis report: the status fields code, success, msg and reason, the
 * log_id key mapped to logId, and an optional MacroCuraRaw payload.
 */
package com.zalvavel.tangandiet.models.diagnosis

import com.google.gson.annotations.SerializedName

data class DiagnosisReportResultWrapper(
    val code: Int = 0,
    val data: MacroCuraRaw? = null,
    val success: Boolean? = null,
    val msg: String? = null,
    val reason: String? = null,
    @SerializedName("log_id") val logId: String? = null,
)
