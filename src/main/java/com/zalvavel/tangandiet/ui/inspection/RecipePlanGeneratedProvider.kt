/*
 * Holds fixed content for a generated recipe plan screen: five source steps, one day of three
 * meals, and the item list that puts them together. Every value is an Android resource ID, so
 * text, drawables and tag colours are resolved later by whatever renders them, with
 * RecipePlanTagBinder turning each RecipePlanTag into a view. getItems returns three entries, the
 * last of which carries day1Meals. Because this is an object, the lists are built once on first
 * access and shared by all callers.
 */
package com.zalvavel.tangandiet.ui.inspection

import com.zalvavel.tangandiet.R

/**
 * 食谱生成数据提供者
 */
object RecipePlanGeneratedProvider {

    /**
     * Each step passes three resource IDs: a title, a step label and a description. Only the
     * fourth step, for constitution, passes a fourth ID for an extra note, so the other four rely
     * on whatever RecipePlanSourceStep does when that argument is left out.
     */
    val sourceSteps = listOf(
        RecipePlanSourceStep(
            R.string.recipe_plan_generated_basic_info,
            R.string.recipe_plan_step_nutrition,
            R.string.recipe_plan_generated_basic_desc,
        ),
        RecipePlanSourceStep(
            R.string.recipe_plan_generated_health_data,
            R.string.recipe_plan_step_sync,
            R.string.recipe_plan_generated_health_desc,
        ),
        RecipePlanSourceStep(
            R.string.recipe_plan_generated_questionnaire,
            R.string.recipe_plan_step_preference,
            R.string.recipe_plan_generated_questionnaire_desc,
        ),
        RecipePlanSourceStep(
            R.string.recipe_plan_generated_constitution,
            R.string.recipe_plan_step_constitution,
            R.string.recipe_plan_generated_constitution_desc,
            R.string.recipe_plan_generated_constitution_note,
        ),
        RecipePlanSourceStep(
            R.string.recipe_plan_generated_metabolic,
            R.string.recipe_plan_step_metabolic,
            R.string.recipe_plan_generated_metabolic_desc,
        ),
    )

    /**
     * Object properties are initialised from top to bottom, so this must stay above oilFood and
     * day1Meals. If it were moved below them, those foods would read it before it is set and get 0
     * instead of the drawable ID. Every food in this file uses the same image.
     */
    private val placeholderImage = R.drawable.bg_recipe_food_placeholder

    /**
     * This single shared instance opens every meal in day1Meals, so editing its name, portion or
     * tags changes breakfast, lunch and dinner together. It is the only food with a WARNING tag,
     * which RecipePlanTagBinder draws with the red warning background.
     */
    private val oilFood = RecipePlanFood(
        R.string.recipe_food_oil_name,
        R.string.recipe_food_oil_portion,
        placeholderImage,
        listOf(
            RecipePlanTag(R.string.recipe_tag_must_drink, RecipePlanTagStyle.WARNING),
            RecipePlanTag(R.string.recipe_tag_good_fat, RecipePlanTagStyle.NORMAL),
        ),
    )

    /**
     * Breakfast lists three foods, lunch four and dinner five, and each meal starts with oilFood.
     * Lunch and dinner share the same interval subtitle, while breakfast has its own time string.
     * The egg appears twice as separate entries: at breakfast with a fixed portion and one protein
     * tag, and at dinner with the unlimited portion and a BLUE snack tag. Apart from the oil, only
     * the chrysanthemum soup (HIGHLIGHT), the malantou (ORANGE) and that dinner egg (BLUE) carry
     * tags that are not NORMAL.
     */
    val day1Meals = listOf(
        RecipePlanMeal(
            titleRes = R.string.recipe_meal_breakfast,
            subtitleRes = R.string.recipe_meal_breakfast_time,
            foods = listOf(
                oilFood,
                RecipePlanFood(
                    R.string.recipe_food_egg_name, R.string.recipe_food_egg_portion_1,
                    placeholderImage, listOf(RecipePlanTag(R.string.recipe_tag_good_protein, RecipePlanTagStyle.NORMAL)),
                ),
                RecipePlanFood(
                    R.string.recipe_food_kung_pao_name, R.string.recipe_food_kung_pao_portion,
                    placeholderImage, listOf(
                        RecipePlanTag(R.string.recipe_tag_good_protein, RecipePlanTagStyle.NORMAL),
                        RecipePlanTag(R.string.recipe_tag_meat_veg, RecipePlanTagStyle.NORMAL),
                    ),
                ),
            ),
        ),
        RecipePlanMeal(
            titleRes = R.string.recipe_meal_lunch,
            subtitleRes = R.string.recipe_meal_interval,
            foods = listOf(
                oilFood,
                RecipePlanFood(
                    R.string.recipe_food_pork_name, R.string.recipe_food_unlimited,
                    placeholderImage, listOf(
                        RecipePlanTag(R.string.recipe_tag_good_protein, RecipePlanTagStyle.NORMAL),
                        RecipePlanTag(R.string.recipe_tag_good_fat, RecipePlanTagStyle.NORMAL),
                    ),
                ),
                RecipePlanFood(
                    R.string.recipe_food_chrysanthemum_soup_name, R.string.recipe_food_soup_portion,
                    placeholderImage, listOf(
                        RecipePlanTag(R.string.recipe_tag_seasonal_veg, RecipePlanTagStyle.HIGHLIGHT),
                        RecipePlanTag(R.string.recipe_tag_good_protein, RecipePlanTagStyle.NORMAL),
                        RecipePlanTag(R.string.recipe_tag_light_low_fat, RecipePlanTagStyle.NORMAL),
                    ),
                ),
                RecipePlanFood(
                    R.string.recipe_food_rice_name, R.string.recipe_food_rice_portion,
                    placeholderImage, listOf(
                        RecipePlanTag(R.string.recipe_tag_staple, RecipePlanTagStyle.NORMAL),
                        RecipePlanTag(R.string.recipe_tag_good_carb, RecipePlanTagStyle.NORMAL),
                        RecipePlanTag(R.string.recipe_tag_low_gi, RecipePlanTagStyle.NORMAL),
                    ),
                ),
            ),
        ),
        RecipePlanMeal(
            titleRes = R.string.recipe_meal_dinner,
            subtitleRes = R.string.recipe_meal_interval,
            foods = listOf(
                oilFood,
                RecipePlanFood(
                    R.string.recipe_food_mushroom_soup_name, R.string.recipe_food_unlimited,
                    placeholderImage, listOf(
                        RecipePlanTag(R.string.recipe_tag_good_protein, RecipePlanTagStyle.NORMAL),
                        RecipePlanTag(R.string.recipe_tag_good_fat, RecipePlanTagStyle.NORMAL),
                    ),
                ),
                RecipePlanFood(
                    R.string.recipe_food_malantou_name, R.string.recipe_food_malantou_portion,
                    placeholderImage, listOf(
                        RecipePlanTag(R.string.recipe_tag_spring, RecipePlanTagStyle.ORANGE),
                        RecipePlanTag(R.string.recipe_tag_good_protein, RecipePlanTagStyle.NORMAL),
                        RecipePlanTag(R.string.recipe_tag_light_low_fat, RecipePlanTagStyle.NORMAL),
                    ),
                ),
                RecipePlanFood(
                    R.string.recipe_food_taro_name, R.string.recipe_food_taro_portion,
                    placeholderImage, listOf(
                        RecipePlanTag(R.string.recipe_tag_staple, RecipePlanTagStyle.NORMAL),
                        RecipePlanTag(R.string.recipe_tag_good_carb, RecipePlanTagStyle.NORMAL),
                        RecipePlanTag(R.string.recipe_tag_low_gi, RecipePlanTagStyle.NORMAL),
                    ),
                ),
                RecipePlanFood(
                    R.string.recipe_food_egg_name, R.string.recipe_food_unlimited,
                    placeholderImage, listOf(
                        RecipePlanTag(R.string.recipe_tag_smart_snack, RecipePlanTagStyle.BLUE),
                        RecipePlanTag(R.string.recipe_tag_good_protein, RecipePlanTagStyle.NORMAL),
                    ),
                ),
            ),
        ),
    )

    /**
     * Builds a new list on every call, but the card always wraps the same day1Meals list. Only one
     * day is ever offered, and callers get the shared meal data rather than copies.
     */
    fun getItems(): List<RecipePlanGeneratedItem> {
        return listOf(
            RecipePlanGeneratedItem.Title,
            RecipePlanGeneratedItem.SourceInfo,
            RecipePlanGeneratedItem.RecipePlanCard(day1Meals),
        )
    }
}
