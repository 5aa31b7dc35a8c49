/*
 * Pairs a lunch leftover food with the dinner food it replaces, which may be null.
 */
package com.zalvavel.tangandiet.ui.main.recipe

data class LunchLeftoverDraft(
    val leftover: RecipeFoodDisplay,
    val replacedDinner: RecipeFoodDisplay?
)
