/*
 * Names a meal type and dish ids; extraFood and groupId are optional.
 */
package com.zalvavel.tangandiet.models.recipe

data class RecipeMealDishCheckinRequest(
    val mealType: String,
    val dishIds: List<String>,
    val extraFood: String? = null,
    val groupId: String? = null
)
