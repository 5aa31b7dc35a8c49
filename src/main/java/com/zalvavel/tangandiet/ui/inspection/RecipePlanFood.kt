/*
 * Groups a food's name and portion ids, its drawable image id and its tags into one value.
 */
package com.zalvavel.tangandiet.ui.inspection

import androidx.annotation.DrawableRes

data class RecipePlanFood(
    val nameRes: Int,
    val portionRes: Int,
    @DrawableRes val imageRes: Int,
    val tags: List<RecipePlanTag>
)
