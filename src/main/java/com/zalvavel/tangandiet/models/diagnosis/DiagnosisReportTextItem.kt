/*
 * A title and description pair, used for each face and tongue entry in DiagnosisReportTongue.
 */
package com.zalvavel.tangandiet.models.diagnosis

data class DiagnosisReportTextItem(
    val title: String? = null,
    val desc: String? = null,
)
