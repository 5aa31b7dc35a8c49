/*
 * Holds one nullable flag per meal slot, each defaulting to null.
 */
package com.zalvavel.tangandiet.models.recipe

data class RecipeMealCanAdd(
    val breakfast: Boolean? = null,
    val lunch: Boolean? = null,
    val dinner: Boolean? = null
)
