/*
 * Holds family-group invite details; every field is nullable and defaults to null.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyInviteData(
    val userId: String? = null,
    val groupId: String? = null,
    val relationship: String? = null,
    val virtual: Boolean? = null,
    val recipeReady: Boolean? = null
)
