/*
 * Stores one RecipeRecommendationsData as Gson JSON under a single DataStoreManager key. load
 * treats a blank string as no cache and turns any Gson parse failure into null. clear stores an
 * empty string, so every later load returns null until the next save.
 */
package com.zalvavel.tangandiet.manager

import com.google.gson.Gson
import com.zalvavel.tangandiet.models.recipe.RecipeRecommendationsData

object CurrentRecipeCacheManager {

    private val gson = Gson()

    fun save(data: RecipeRecommendationsData) {
        DataStoreManager.putData(
            "cached_current_recipe_json",
            gson.toJson(data),
        )
    }

    fun load(): RecipeRecommendationsData? {
        val json = DataStoreManager.getData(
            "cached_current_recipe_json",
            "",
        )
        if (json.isBlank()) return null
        return runCatching {
            gson.fromJson(json, RecipeRecommendationsData::class.java)
        }.getOrNull()
    }

    fun clear() {
        DataStoreManager.putData("cached_current_recipe_json", "")
    }
}
