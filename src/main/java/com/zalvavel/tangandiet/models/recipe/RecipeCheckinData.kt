/*
 * Holds one recipe plan check-in; every field has a default, so an instance can be built with no
 * arguments.
 */
package com.zalvavel.tangandiet.models.recipe

data class RecipeCheckinData(
    val planId: String? = null,
    val checkinDate: String? = null,
    val followed: Boolean = false,
    val note: String? = null,
    val checkedAt: String? = null,
    val saved: Boolean = false
)
