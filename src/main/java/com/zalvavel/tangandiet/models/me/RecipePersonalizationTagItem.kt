/*
 * Immutable tag item where kind defaults to "label" and dishId, imageUrl and userId default to
 * null.
 */
package com.zalvavel.tangandiet.models.me

data class RecipePersonalizationTagItem(
    val kind: String = "label",
    val name: String = "",
    val dishId: String? = null,
    val imageUrl: String? = null,
    val userId: String? = null
)
