/*
 * Carries a check-in's followed flag and an optional note; followed has no default, so callers
 * must supply it.
 */
package com.zalvavel.tangandiet.models.recipe

data class RecipeCheckinRequest(
    val followed: Boolean,
    val note: String? = null
)
