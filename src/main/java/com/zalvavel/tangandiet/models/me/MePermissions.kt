/*
 * Holds nullable feature flags with user and group ids, all null by default.
 */
package com.zalvavel.tangandiet.models.me

data class MePermissions(
    val userId: String? = null,
    val groupId: String? = null,
    val breakfastLazy: Boolean? = null,
    val familyRecipeCheckin: Boolean? = null,
    val recipeGenerate: Boolean? = null,
    val recipeUpdate: Boolean? = null,
    val mealPrep: Boolean? = null,
    val addDish: Boolean? = null,
    val swapDish: Boolean? = null
) {
    /**
     * Null and false both deny, so allowed { it.mealPrep } is false while mealPrep is unset.
     */
    fun allowed(selector: (MePermissions) -> Boolean?): Boolean = selector(this) == true
}
