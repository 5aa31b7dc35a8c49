/*
 * A named risk item with an optional numeric score.
 */
package com.zalvavel.tangandiet.models.diagnosis

data class HistorySolarRiskDetail(
        val name: String? = null,
        val score: Float? = null
)
