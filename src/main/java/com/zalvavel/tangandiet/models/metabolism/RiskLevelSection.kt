/*
 * Holds one optional title and body text pair.
 */
package com.zalvavel.tangandiet.models.metabolism

data class RiskLevelSection(
    val title: String? = null,
    val body: String? = null
)
