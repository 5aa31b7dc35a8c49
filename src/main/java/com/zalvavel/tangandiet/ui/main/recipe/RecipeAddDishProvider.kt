/*
 * Supplies a fixed set of dish choices built only from resource ids, with no input, storage or
 * shared state.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.R

object RecipeAddDishProvider {
    /**
     * Builds new objects on every call, so two calls give lists that are equal by value (data
     * classes) but not the same instances; callers may change what they get without affecting
     * later calls.
     */
    fun defaultOptions(): List<RecipeAddDishOption> {
        // Three options in a fixed order, all using the same placeholder drawable; in each, the
        // first tag is HIGHLIGHT and the rest NORMAL, and only the soup entry has three tags.
        return listOf(
            RecipeAddDishOption(
                nameRes = R.string.recipe_food_kung_pao_name,
                portionRes = R.string.recipe_food_kung_pao_portion,
                imageRes = R.drawable.bg_recipe_food_placeholder,
                tags = listOf(
                    RecipeAddDishTag(R.string.recipe_tag_good_protein, RecipeAddDishTagStyle.HIGHLIGHT),
                    RecipeAddDishTag(R.string.recipe_tag_meat_veg, RecipeAddDishTagStyle.NORMAL)
                )
            ),
            RecipeAddDishOption(
                nameRes = R.string.recipe_food_pork_name,
                portionRes = R.string.recipe_food_unlimited,
                imageRes = R.drawable.bg_recipe_food_placeholder,
                tags = listOf(
                    RecipeAddDishTag(R.string.recipe_tag_good_protein, RecipeAddDishTagStyle.HIGHLIGHT),
                    RecipeAddDishTag(R.string.recipe_tag_meat_veg, RecipeAddDishTagStyle.NORMAL)
                )
            ),
            RecipeAddDishOption(
                nameRes = R.string.recipe_food_chrysanthemum_soup_name,
                portionRes = R.string.recipe_food_soup_portion,
                imageRes = R.drawable.bg_recipe_food_placeholder,
                tags = listOf(
                    RecipeAddDishTag(R.string.recipe_tag_spring, RecipeAddDishTagStyle.HIGHLIGHT),
                    RecipeAddDishTag(R.string.recipe_tag_good_protein, RecipeAddDishTagStyle.NORMAL),
                    RecipeAddDishTag(R.string.recipe_tag_light_low_fat, RecipeAddDishTagStyle.NORMAL)
                )
            )
        )
    }
}
