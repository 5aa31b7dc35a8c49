/*
 * Holds an optional references note and an optional list of sections.
 */
package com.zalvavel.tangandiet.models.metabolism

data class RiskLevelCopy(
    val referencesNote: String? = null,
    val sections: List<RiskLevelSection>? = null
)
