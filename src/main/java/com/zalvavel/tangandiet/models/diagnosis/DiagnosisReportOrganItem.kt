/*
 * One organ's result: name, optional numeric rating, description and level, each nullable.
 */
package com.zalvavel.tangandiet.models.diagnosis

data class DiagnosisReportOrganItem(
    val name: String? = null,
    val rating: Float? = null,
    val desc: String? = null,
    val level: String? = null,
)
