/*
 * Holds one recipe recommendation plan with the user's health, preference and season details;
 * every property is nullable and defaults to null, so an instance can be built with any subset of
 * values.
 */
package com.zalvavel.tangandiet.models.recipe

/**
 * As a data class, equality, hashCode and copy cover all these constructor properties, including
 * the nested plan, coverage, fasting and rescue-day objects.
 */
data class RecipeRecommendationsData(
    val planId: String? = null,
    val planDate: String? = null,
    val isNewUser: Boolean? = null,
    val allergies: List<String>? = null,
    val bmrKcal: Double? = null,
    val constitution: String? = null,
    val cuisinePreferences: List<String>? = null,
    val currentSeason: String? = null,
    val currentSolarTerm: String? = null,
    val diseases: List<String>? = null,
    val categoryOrder: List<String>? = null,
    val protocolPlan: RecipeProtocolPlan? = null,
    val recommendationSource: String? = null,
    val risk: String? = null,
    val source: String? = null,
    val tastePreferences: List<String>? = null,
    val coverage: RecipePlanCoverage? = null,
    val breakfastLazyMode: Boolean? = null,
    val intermittentFasting: IntermittentFastingStatus? = null,
    val rescueDay: RescueDayStatus? = null,
    val recipeUpdatedLabel: String? = null,
)
