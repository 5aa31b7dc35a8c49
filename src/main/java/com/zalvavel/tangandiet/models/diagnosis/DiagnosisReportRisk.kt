/*
 * One risk entry in a report, with a level, a name and a description, any of which may be null.
 */
package com.zalvavel.tangandiet.models.diagnosis

data class DiagnosisReportRisk(
    val level: String? = null,
    val name: String? = null,
    val desc: String? = null,
)
