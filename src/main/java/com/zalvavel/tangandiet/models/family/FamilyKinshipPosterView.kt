/*
 * Carries an owner nickname, a role and a show flag, all nullable.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyKinshipPosterView(
    val ownerNickname: String? = null,
    val role: String? = null,
    val show: Boolean? = null
)
