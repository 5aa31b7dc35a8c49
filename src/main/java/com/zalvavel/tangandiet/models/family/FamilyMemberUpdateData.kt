/*
 * Carries an optional user id and a recipe-ready flag, both defaulting to null.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyMemberUpdateData(
    val userId: String? = null,
    val recipeReady: Boolean? = null
)
