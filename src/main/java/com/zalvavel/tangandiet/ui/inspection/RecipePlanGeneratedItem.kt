/*
 * Defines the adapter's row kinds: two fixed rows, plus a card that carries meals.
 */
package com.zalvavel.tangandiet.ui.inspection

sealed class RecipePlanGeneratedItem {
    data object Title : RecipePlanGeneratedItem()

    data object SourceInfo : RecipePlanGeneratedItem()

    data class RecipePlanCard(
        val meals: List<RecipePlanMeal>
    ) : RecipePlanGeneratedItem()
}
