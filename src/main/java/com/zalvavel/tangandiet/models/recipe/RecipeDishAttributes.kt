/*
 * Collects a dish's descriptive attributes, with every field nullable and defaulting to null so
 * any subset can be set by name. Levels, categories and natures are free strings, while the
 * measured values are nullable floats.
 */
package com.zalvavel.tangandiet.models.recipe

data class RecipeDishAttributes(
    val nutritionTypes: List<String>? = null,
    val giLevel: String? = null,
    val giValue: Float? = null,
    val glLevel: String? = null,
    val glValue: Float? = null,
    val diiLevel: String? = null,
    val diiValue: Float? = null,
    val diiCategory: String? = null,
    val seasons: List<String>? = null,
    val solarTerms: List<String>? = null,
    val cuisines: List<String>? = null,
    val medicinalFood: String? = null,
    val constitutionRecommendations: List<String>? = null,
    val constitutionContraindications: List<String>? = null,
    val tcmNature: String? = null,
    val tcmFlavors: List<String>? = null,
    val purineLevel: String? = null,
    val purineMg100g: Float? = null,
    val diseaseRisks: List<String>? = null,
    val diseaseRecommendations: List<String>? = null,
    val allergens: List<String>? = null
)
