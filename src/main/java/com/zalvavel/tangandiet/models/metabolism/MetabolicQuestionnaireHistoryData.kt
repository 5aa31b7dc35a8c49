/*
 * One history page: items, empty by default, plus optional paging info.
 */
package com.zalvavel.tangandiet.models.metabolism

data class MetabolicQuestionnaireHistoryData(
    val items: List<MetabolicQuestionnaireHistoryItem> = emptyList(),
    val pagination: MetabolicHistoryPagination? = null
)
