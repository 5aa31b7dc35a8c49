/*
 * Requests last-night prep of dinner dish ids; unlike LunchPrepRequest, dayIndex has no default.
 */
package com.zalvavel.tangandiet.models.recipe

data class PrepLastNightRequest(
    val planId: String? = null,
    val dayIndex: Int,
    val dinnerDishIds: List<String>,
    val confirm: Boolean = false
)
