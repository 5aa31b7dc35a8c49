/*
 * Holds a meal dish's display fields, tags, swap flag and optional RecipeDish detail; all ten
 * fields default to null.
 */
package com.zalvavel.tangandiet.models.recipe

data class RecipeMealCoreDish(
    val dishId: String? = null,
    val dishName: String? = null,
    val imageUrl: String? = null,
    val mealType: String? = null,
    val category: String? = null,
    val portion: String? = null,
    val tags: List<RecipeFoodTag>? = null,
    val canSwap: Boolean? = null,
    val adjustment: String? = null,
    val detail: RecipeDish? = null
)
