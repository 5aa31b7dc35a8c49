/*
 * Pairs a required kind with an optional dish ID, name and user ID.
 */
package com.zalvavel.tangandiet.models.recipe

data class FoodPreferenceDeleteRequest(
    val kind: String,
    val dishId: String? = null,
    val name: String? = null,
    val userId: String? = null,
)
