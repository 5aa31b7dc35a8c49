/*
 * Holds an image URL plus who saved it and when; every field is nullable.
 */
package com.zalvavel.tangandiet.models.recipe

data class FamilyShoppingListSavedData(
    val imageUrl: String? = null,
    val savedAt: String? = null,
    val savedBy: String? = null,
)
