/*
 * Holds diagnosis history items with optional pagination; items default to an empty list.
 */
package com.zalvavel.tangandiet.models.diagnosis

data class DiagnosisHistoryData(
    val items: List<DiagnosisHistoryItem> = emptyList(),
    val pagination: DiagnosisHistoryPagination? = null
)
