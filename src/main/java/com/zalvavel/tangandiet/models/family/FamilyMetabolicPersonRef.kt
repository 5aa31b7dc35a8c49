/*
 * Describes one person by id, label, avatar, time text and risk, each nullable.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyMetabolicPersonRef(
    val userId: String? = null,
    val label: String? = null,
    val avatarUrl: String? = null,
    val timeText: String? = null,
    val risk: String? = null,
)
