/*
 * Holds a kind, dish ID, preference, name and message, each nullable and defaulting to null.
 */
package com.zalvavel.tangandiet.models.recipe

data class FoodPreferenceDeleteData(
    val kind: String? = null,
    val dishId: String? = null,
    val preference: String? = null,
    val name: String? = null,
    val msg: String? = null,
)
