/*
 * Holds one group of a meal's foods, tagged with a group type and an optional title and category.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import androidx.annotation.StringRes

data class RecipeMealGroupDisplay(
    val type: RecipeMealGroupType,
    @param:StringRes val titleRes: Int? = null,
    val titleText: String? = null,
    val category: String? = null,
    val foods: List<RecipeFoodDisplay>
)
