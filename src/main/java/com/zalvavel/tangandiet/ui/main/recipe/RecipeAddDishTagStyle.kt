/*
 * Lists the five visual styles a dish tag can take.
 */
package com.zalvavel.tangandiet.ui.main.recipe

enum class RecipeAddDishTagStyle {
    NORMAL,
    HIGHLIGHT,
    WARNING,
    BLUE,
    ORANGE
}
