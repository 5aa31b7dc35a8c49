/*
 * Holds one day of a recipe meal plan, with every field nullable, and derives lock state from the
 * three per-meal lock flags, where null counts the same as false.
 */
package com.zalvavel.tangandiet.models.recipe

data class RecipeDayPlan(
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
    val canEnableLazy: Boolean? = null,
    val canDisableLazy: Boolean? = null,
    val canSwapLazyPackage: Boolean? = null,
    val rescueDay: Boolean? = null,
    val intermittentFastingSkipMeal: String? = null,
    val intermittentFastingPhaseTip: String? = null,
) {
    /**
     * True only when all three flags are exactly true, so a single null flag makes it false.
     */
    val isFullyMealLocked: Boolean
        get() = breakfastLocked == true && lunchLocked == true && dinnerLocked == true

    /**
     * Tells whether any lock data was supplied, so an all-null day can be told apart from one
     * explicitly unlocked.
     */
    fun hasMealLockFields(): Boolean =
        breakfastLocked != null || lunchLocked != null || dinnerLocked != null

    /**
     * Matching is case-sensitive, so any other string, such as "snack" or "Lunch", returns false.
     */
    fun isMealLocked(mealType: String): Boolean = when (mealType) {
        "breakfast" -> breakfastLocked == true
        "lunch" -> lunchLocked == true
        "dinner" -> dinnerLocked == true
        else -> false
    }
}
