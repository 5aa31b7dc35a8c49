/*
 * Builds a localized RecipeDetail from a dish-name string resource id, using fixed templates that
 * hold only resource ids. getByNameRes first looks for an exact name key in detailsByName. If that
 * fails, it maps two pairs of alternate names onto the egg and kungPao templates, keeping the
 * alternate name as the displayed title. toDetail then resolves every id through the given
 * Context, so the text follows that Context's resources. Any other id gives null.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.content.Context
import com.zalvavel.tangandiet.R

object RecipeDetailProvider {

    /**
     * Shared step list used by five templates (chrysanthemumSoup, kungPao, pork, mushroomSoup,
     * malantou). It is declared first because object properties initialize top to bottom and those
     * templates read it.
     */
    private val defaultSteps = listOf(
        R.string.recipe_detail_step_1,
        R.string.recipe_detail_step_2,
        R.string.recipe_detail_step_3,
        R.string.recipe_detail_step_4,
        R.string.recipe_detail_step_5
    )

    /**
     * Returns null for any id that is neither a map key nor one of the four alternate names. The
     * caller treats null as "nothing to show".
     */
    fun getByNameRes(context: Context, nameRes: Int): RecipeDetail? {
        // An exact key match passes no override, so the title comes from the template's own
        // nameRes.
        detailsByName[nameRes]?.let { return it.toDetail(context) }
        // Fallback for names with no template of their own. For example, recipe_switch_tea_egg is
        // not a map key, so it reaches this branch. The result has the tea-egg title, but its
        // description, time, ingredients and steps all come from egg.
        return when (nameRes) {
            R.string.recipe_switch_steamed_egg,
            R.string.recipe_switch_tea_egg -> egg.toDetail(context, nameRes)
            R.string.recipe_switch_spicy_chicken,
            R.string.recipe_switch_spicy_shredded -> kungPao.toDetail(context, nameRes)
            else -> null
        }
    }

    /**
     * Holds resource ids only, never resolved text. This lets each template be built once inside
     * the object, with no Context, and turned into strings later at lookup time.
     */
    private data class RecipeDetailTemplate(
        val nameRes: Int,
        val descriptionRes: Int,
        val timeRes: Int,
        val difficultyRes: Int,
        val mainIngredients: List<Int>,
        val auxIngredients: List<Int>,
        val steps: List<Int>
    )

    /**
     * The ingredient lists are resolved in list order by toDetail, so their order here is the
     * order of the resulting strings.
     */
    private val chrysanthemumSoup = RecipeDetailTemplate(
        nameRes = R.string.recipe_food_chrysanthemum_soup_name,
        descriptionRes = R.string.recipe_detail_chrysanthemum_desc,
        timeRes = R.string.recipe_detail_chrysanthemum_time,
        difficultyRes = R.string.recipe_detail_difficulty_easy,
        mainIngredients = listOf(
            R.string.recipe_detail_ingredient_chrysanthemum,
            R.string.recipe_detail_ingredient_egg_liquid
        ),
        auxIngredients = listOf(
            R.string.recipe_detail_ingredient_scallion,
            R.string.recipe_detail_ingredient_salt
        ),
        steps = defaultSteps
    )

    /**
     * Has its own five step ids instead of defaultSteps. It is also the template reused for the
     * steamed-egg and tea-egg alternate names.
     */
    private val egg = RecipeDetailTemplate(
        nameRes = R.string.recipe_food_egg_name,
        descriptionRes = R.string.recipe_detail_egg_desc,
        timeRes = R.string.recipe_detail_egg_time,
        difficultyRes = R.string.recipe_detail_difficulty_easy,
        mainIngredients = listOf(R.string.recipe_detail_ingredient_egg),
        auxIngredients = listOf(
            R.string.recipe_detail_ingredient_water,
            R.string.recipe_detail_ingredient_salt
        ),
        steps = listOf(
            R.string.recipe_detail_egg_step_1,
            R.string.recipe_detail_egg_step_2,
            R.string.recipe_detail_egg_step_3,
            R.string.recipe_detail_egg_step_4,
            R.string.recipe_detail_egg_step_5
        )
    )

    /**
     * The only template marked with medium difficulty. It also serves the two spicy alternate
     * names, whose titles replace this nameRes.
     */
    private val kungPao = RecipeDetailTemplate(
        nameRes = R.string.recipe_food_kung_pao_name,
        descriptionRes = R.string.recipe_detail_kung_pao_desc,
        timeRes = R.string.recipe_detail_kung_pao_time,
        difficultyRes = R.string.recipe_detail_difficulty_medium,
        mainIngredients = listOf(
            R.string.recipe_detail_ingredient_chicken,
            R.string.recipe_detail_ingredient_peanut
        ),
        auxIngredients = listOf(
            R.string.recipe_detail_ingredient_cucumber,
            R.string.recipe_detail_ingredient_chili,
            R.string.recipe_detail_ingredient_scallion
        ),
        steps = defaultSteps
    )

    private val pork = RecipeDetailTemplate(
        nameRes = R.string.recipe_food_pork_name,
        descriptionRes = R.string.recipe_detail_pork_desc,
        timeRes = R.string.recipe_detail_pork_time,
        difficultyRes = R.string.recipe_detail_difficulty_easy,
        mainIngredients = listOf(R.string.recipe_detail_ingredient_pork),
        auxIngredients = listOf(
            R.string.recipe_detail_ingredient_pepper,
            R.string.recipe_detail_ingredient_salt
        ),
        steps = defaultSteps
    )

    /**
     * Like egg and taro, this template uses its own step ids rather than defaultSteps.
     */
    private val rice = RecipeDetailTemplate(
        nameRes = R.string.recipe_food_rice_name,
        descriptionRes = R.string.recipe_detail_rice_desc,
        timeRes = R.string.recipe_detail_rice_time,
        difficultyRes = R.string.recipe_detail_difficulty_easy,
        mainIngredients = listOf(R.string.recipe_detail_ingredient_rice),
        auxIngredients = listOf(R.string.recipe_detail_ingredient_water),
        steps = listOf(
            R.string.recipe_detail_rice_step_1,
            R.string.recipe_detail_rice_step_2,
            R.string.recipe_detail_rice_step_3,
            R.string.recipe_detail_rice_step_4,
            R.string.recipe_detail_rice_step_5
        )
    )

    private val mushroomSoup = RecipeDetailTemplate(
        nameRes = R.string.recipe_food_mushroom_soup_name,
        descriptionRes = R.string.recipe_detail_mushroom_soup_desc,
        timeRes = R.string.recipe_detail_mushroom_soup_time,
        difficultyRes = R.string.recipe_detail_difficulty_easy,
        mainIngredients = listOf(
            R.string.recipe_detail_ingredient_chicken_whole,
            R.string.recipe_detail_ingredient_mushroom
        ),
        auxIngredients = listOf(
            R.string.recipe_detail_ingredient_ginger,
            R.string.recipe_detail_ingredient_salt
        ),
        steps = defaultSteps
    )

    private val malantou = RecipeDetailTemplate(
        nameRes = R.string.recipe_food_malantou_name,
        descriptionRes = R.string.recipe_detail_malantou_desc,
        timeRes = R.string.recipe_detail_malantou_time,
        difficultyRes = R.string.recipe_detail_difficulty_easy,
        mainIngredients = listOf(R.string.recipe_detail_ingredient_malantou),
        auxIngredients = listOf(
            R.string.recipe_detail_ingredient_garlic,
            R.string.recipe_detail_ingredient_salt
        ),
        steps = defaultSteps
    )

    /**
     * Uses its own step ids. Its auxiliary list holds only water, so it resolves to a single-item
     * list.
     */
    private val taro = RecipeDetailTemplate(
        nameRes = R.string.recipe_food_taro_name,
        descriptionRes = R.string.recipe_detail_taro_desc,
        timeRes = R.string.recipe_detail_taro_time,
        difficultyRes = R.string.recipe_detail_difficulty_easy,
        mainIngredients = listOf(R.string.recipe_detail_ingredient_taro),
        auxIngredients = listOf(R.string.recipe_detail_ingredient_water),
        steps = listOf(
            R.string.recipe_detail_taro_step_1,
            R.string.recipe_detail_taro_step_2,
            R.string.recipe_detail_taro_step_3,
            R.string.recipe_detail_taro_step_4,
            R.string.recipe_detail_taro_step_5
        )
    )

    /**
     * Each key equals its template's nameRes, so an exact lookup and toDetail's default title
     * always agree. It must stay below the templates, because object properties initialize in
     * declaration order and this map reads them.
     */
    private val detailsByName: Map<Int, RecipeDetailTemplate> = mapOf(
        R.string.recipe_food_chrysanthemum_soup_name to chrysanthemumSoup,
        R.string.recipe_food_egg_name to egg,
        R.string.recipe_food_kung_pao_name to kungPao,
        R.string.recipe_food_pork_name to pork,
        R.string.recipe_food_rice_name to rice,
        R.string.recipe_food_mushroom_soup_name to mushroomSoup,
        R.string.recipe_food_malantou_name to malantou,
        R.string.recipe_food_taro_name to taro
    )

    /**
     * overrideNameRes defaults to the receiver's own nameRes. Every detail gets the same
     * placeholder hero image and exactly two cooking-info items: cook time and difficulty, each
     * with its label. All text is resolved with getString at call time, so every id here must
     * exist in the resources.
     */
    private fun RecipeDetailTemplate.toDetail(context: Context, overrideNameRes: Int = nameRes): RecipeDetail {
        // The unnamed null fills RecipeDetail's third parameter by position, so it must stay in
        // that place among the named arguments.
        return RecipeDetail(
            name = context.getString(overrideNameRes),
            heroImageRes = R.drawable.bg_recipe_food_placeholder,
            null,
            introduction = context.getString(descriptionRes),
            cookingInfoItems = listOf(
                RecipeCookingInfoItem(R.mipmap.ic_detail1, context.getString(timeRes), context.getString(R.string.recipe_detail_cook_time_label)),
                RecipeCookingInfoItem(R.mipmap.ic_detail3, context.getString(difficultyRes), context.getString(R.string.recipe_detail_difficulty_label))
            ),
            mainIngredients = mainIngredients.map { context.getString(it) },
            auxIngredients = auxIngredients.map { context.getString(it) },
            steps = steps.map { context.getString(it) }
        )
    }
}
