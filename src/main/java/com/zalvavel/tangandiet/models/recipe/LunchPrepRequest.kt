/*
 * Requests lunch prep for listed dish ids; dayIndex defaults to 1, confirm to false.
 */
package com.zalvavel.tangandiet.models.recipe

data class LunchPrepRequest(
    val planId: String? = null,
    val dayIndex: Int? = 1,
    val lunchDishIds: List<String>,
    val confirm: Boolean = false
)
