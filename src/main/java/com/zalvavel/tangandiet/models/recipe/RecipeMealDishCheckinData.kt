/*
 * Reports check-in state for a date and meal type, with nullable flags for recorded, saved,
 * locked, adding and each meal's lock.
 */
package com.zalvavel.tangandiet.models.recipe

data class RecipeMealDishCheckinData(
    val planId: String? = null,
    val checkinDate: String? = null,
    val mealType: String? = null,
    val recorded: Boolean? = null,
    val saved: Boolean? = null,
    val locked: Boolean? = null,
    val canAdd: Boolean? = null,
    val breakfastLocked: Boolean? = null,
    val lunchLocked: Boolean? = null,
    val dinnerLocked: Boolean? = null
)
