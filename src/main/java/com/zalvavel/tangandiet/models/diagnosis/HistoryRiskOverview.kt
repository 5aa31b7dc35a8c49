/*
 * A risk name paired with its level as text.
 */
package com.zalvavel.tangandiet.models.diagnosis

data class HistoryRiskOverview(
        val level: String? = null,
        val name: String? = null
)
