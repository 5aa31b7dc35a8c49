/*
 * Holds one recipe dish as a flat, read-only record of display, cooking, classification,
 * metabolic, nutrition and tag values, grouped under the section headers below. Every property is
 * nullable and defaults to null. Because of that, Kotlin also generates a no-argument constructor,
 * so Gson can build the object and leave any key missing from the JSON as null. The highlights and
 * tcm maps are parsed by FlexibleStringMapDeserializer instead of Gson's default map handling.
 */
package com.zalvavel.tangandiet.models.recipe

import com.google.gson.annotations.JsonAdapter
import com.zalvavel.tangandiet.network.FlexibleStringMapDeserializer

data class RecipeDish(
    // ===== 基础信息 =====
    val id: String? = null,
    val dishName: String? = null,
    val preference: String? = null,
    val category: String? = null,
    val imageUrl: String? = null,
    val imagePath: String? = null,
    val productUrl: String? = null,

    // ===== 排版相关 =====
    val fontColor: String? = null,
    val sections: List<RecipeDishContentSection>? = null,

    // ===== 详情相关 =====
    val introduction: String? = null,
    val cookingInfo: RecipeCookingInfo? = null,
    val usageMethod: String? = null,
    @field:JsonAdapter(FlexibleStringMapDeserializer::class)
    val highlights: Map<String, String>? = null,
    val detailIntroduction: RecipeDetailIntroduction? = null,
    val customSection: RecipeDishCustomSection? = null,

    // ===== 分类与季节 =====
    val cuisine: String? = null,
    val season: String? = null,
    val solarTerm: String? = null,

    // ===== 食用与制作信息 =====
    val servingG: Float? = null,
    val cookMethod: String? = null,
    val cookTimeMin: Int? = null,
    val cookDifficulty: String? = null,
    val cookSteps: List<String>? = null,

    // ===== 结构化字段 =====
    val ingredients: RecipeDishIngredients? = null,
    val attributes: RecipeDishAttributes? = null,
    @field:JsonAdapter(FlexibleStringMapDeserializer::class)
    val tcm: Map<String, String>? = null,
    val tcmNature: String? = null,
    val tcmFlavors: List<String>? = null,
    val tcmTags: List<String>? = null,

    // ===== 代谢指标 =====
    val giLevel: String? = null,
    val giValue: Float? = null,
    val glLevel: String? = null,
    val glValue: Float? = null,
    val diiLevel: String? = null,
    val diiValue: Float? = null,
    val diiCategory: String? = null,

    // ===== 营养成分 =====
    val energyKcal: Float? = null,
    val proteinG: Float? = null,
    val proteinPct: Float? = null,
    val fatG: Float? = null,
    val fatPct: Float? = null,
    val carbG: Float? = null,
    val carbPct: Float? = null,
    val qualityProtein: String? = null,
    val qualityCarb: String? = null,
    val qualityFat: String? = null,
    val qualityFiber: String? = null,
    val medicinalFood: String? = null,

    // ===== 痛风与疾病相关 =====
    val purineLevel: String? = null,
    val purineMg100g: Float? = null,
    val diseaseRisks: List<String>? = null,
    val diseaseRecommendations: List<String>? = null,

    // ===== 标签属性 =====
    val noAddedSugar: Boolean? = null,
    val isBerry: Boolean? = null,
    val isSoup: Boolean? = null,
    val isStarchyVeg: Boolean? = null
)
