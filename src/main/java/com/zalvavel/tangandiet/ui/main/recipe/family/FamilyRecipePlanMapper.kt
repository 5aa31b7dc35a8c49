/*
 * Converts the family shared meal-plan response into the personal recommendations model so the
 * same recipe screens can show it. Plan-level fields are copied as they are, each day maps one to
 * one into a day plan, and nullable flags get fixed defaults.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.family.FamilyRecipePlanData
import com.zalvavel.tangandiet.models.recipe.RecipeDayPlan
import com.zalvavel.tangandiet.models.recipe.RecipeProtocolPlan
import com.zalvavel.tangandiet.models.recipe.RecipeRecommendationsData

/** 家庭共享餐单接口结构 → 个人 [RecipeRecommendationsData] 结构 */
object FamilyRecipePlanMapper {

    /**
     * A null days list yields an empty plan. Nullable show, leftover and rescue flags count only
     * when exactly true. A blank lazyMealType becomes "breakfast". A day with no lazyActive takes
     * the plan's breakfastLazyMode, so both null gives false. Enable and disable lazy default to
     * true, while swap defaults to false. Blank fasting texts and a blank updated label become
     * null, so the screen can treat them as absent.
     */
    fun toRecommendations(data: FamilyRecipePlanData): RecipeRecommendationsData =
        RecipeRecommendationsData(
            planId = data.planId,
            planDate = data.planDate,
            protocolPlan = RecipeProtocolPlan(
                title = data.title,
                notes = data.notes,
                days = data.days.orEmpty().map { day ->
                    RecipeDayPlan(
                        day = day.day,
                        date = day.date,
                        label = day.label,
                        breakfast = day.breakfast,
                        lunch = day.lunch,
                        dinner = day.dinner,
                        meals = day.meals,
                        canAdd = day.canAdd,
                        breakfastLocked = day.breakfastLocked,
                        lunchLocked = day.lunchLocked,
                        dinnerLocked = day.dinnerLocked,
                        showPrepLastNight = day.showPrepLastNight == true,
                        showLunchLeftover = day.showLunchLeftover == true,
                        lazyMealType = day.lazyMealType?.takeIf { it.isNotBlank() } ?: "breakfast",
                        lazyActive = day.lazyActive ?: (data.breakfastLazyMode == true),
                        lazyPackageId = day.lazyPackageId,
                        lazyPackageTitle = day.lazyPackageTitle,
                        lazyPackageImageUrl = day.lazyPackageImageUrl,
                        canEnableLazy = day.canEnableLazy ?: true,
                        canDisableLazy = day.canDisableLazy ?: true,
                        canSwapLazyPackage = day.canSwapLazyPackage ?: false,
                        rescueDay = day.rescueDay == true,
                        intermittentFastingSkipMeal = day.intermittentFastingSkipMeal?.takeIf { it.isNotBlank() },
                        intermittentFastingPhaseTip = day.intermittentFastingPhaseTip?.takeIf { it.isNotBlank() },
                    )
                },
            ),
            breakfastLazyMode = data.breakfastLazyMode == true,
            recipeUpdatedLabel = data.recipeUpdatedLabel?.takeIf { it.isNotBlank() },
        )
}
