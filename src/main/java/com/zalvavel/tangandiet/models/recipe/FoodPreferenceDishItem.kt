/*
 * Describes one dish entry by ID, name, category, energy, image, preference and update time; every
 * field defaults to null.
 */
package com.zalvavel.tangandiet.models.recipe

data class FoodPreferenceDishItem(
    val kind: String? = null,
    val dishId: String? = null,
    val dishName: String? = null,
    val category: String? = null,
    val energyKcal: Double? = null,
    val imageUrl: String? = null,
    val preference: String? = null,
    val updatedAt: String? = null,
)
