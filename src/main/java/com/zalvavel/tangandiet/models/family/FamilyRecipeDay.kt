/*
 * Holds one day of a family recipe plan as a plain value, with breakfast, lunch and dinner item
 * lists beside a general list of meal slots, plus lock flags, lazy-package details and
 * intermittent fasting hints.
 */
package com.zalvavel.tangandiet.models.family

import com.zalvavel.tangandiet.models.recipe.RecipeFoodItem
import com.zalvavel.tangandiet.models.recipe.RecipeMealCanAdd
import com.zalvavel.tangandiet.models.recipe.RecipeMealSlot

/**
 * Every property is nullable and defaults to null, so FamilyRecipeDay() has all fields null; as a
 * data class, equality compares every field and copy replaces single ones.
 */
data class FamilyRecipeDay(
    val day: Int? = null,
    val date: String? = null,
    val label: String? = null,
    val breakfast: List<RecipeFoodItem>? = null,
    val lunch: List<RecipeFoodItem>? = null,
    val dinner: List<RecipeFoodItem>? = null,
    val meals: List<RecipeMealSlot>? = null,
    val canAdd: RecipeMealCanAdd? = null,

    val breakfastLocked: Boolean? = null,
    val lunchLocked: Boolean? = null,
    val dinnerLocked: Boolean? = null,
    val showPrepLastNight: Boolean? = null,
    val showLunchLeftover: Boolean? = null,

    val lazyMealType: String? = null,
    val lazyActive: Boolean? = null,
    val lazyPackageId: String? = null,
    val lazyPackageTitle: String? = null,
    val lazyPackageImageUrl: String? = null,
    val lazyPackageDishCount: Int? = null,
    val canEnableLazy: Boolean? = null,
    val canDisableLazy: Boolean? = null,
    val canSwapLazyPackage: Boolean? = null,

    val rescueDay: Boolean? = null,

    val intermittentFastingSkipMeal: String? = null,
    val intermittentFastingPhaseTip: String? = null
)
