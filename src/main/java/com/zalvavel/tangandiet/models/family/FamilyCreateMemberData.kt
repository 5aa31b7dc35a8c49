/*
 * Family member creation data; each field is nullable and defaults to null.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyCreateMemberData(
    val userId: String? = null,
    val relationship: String? = null,
    val virtual: Boolean? = null,
    val recipeReady: Boolean? = null,
)
