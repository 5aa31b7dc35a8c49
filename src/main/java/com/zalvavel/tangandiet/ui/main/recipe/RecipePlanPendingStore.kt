/*
 * Keeps one pending recipe recommendation result and three return-navigation hints in process-wide
 * volatile fields. set overwrites all four together. Each consume method returns its value once
 * and then resets it, while peek reads the data without clearing it.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.recipe.RecipeRecommendationsData

/**
 * 单次待应用的食谱推荐数据（写入后由 consume 系列方法取出并清空）。
 */
object RecipePlanPendingStore {
    @Volatile
    private var pending: RecipeRecommendationsData? = null

    @Volatile
    private var skipHomeCurrentReload: Boolean = false

    @Volatile
    private var familyReturnGroupId: String? = null

    @Volatile
    private var scrollToRecipeOnReturn: Boolean = false

    fun set(
        data: RecipeRecommendationsData?,
        skipHomeCurrentReload: Boolean = false,
        familyReturnGroupId: String? = null,
        scrollToRecipeOnReturn: Boolean = false
    ) {
        pending = data
        // A reload skip is only kept alongside data, so set(null, true) stores false.
        this.skipHomeCurrentReload = skipHomeCurrentReload && data != null
        // Blank ids are stored as null, so "  " reads back as null.
        this.familyReturnGroupId = familyReturnGroupId?.takeIf { it.isNotBlank() }
        this.scrollToRecipeOnReturn = scrollToRecipeOnReturn && data != null
    }

    fun peek(): RecipeRecommendationsData? = pending

    /**
     * Returns the value and clears it, so a second call yields null until set runs again.
     */
    fun consume(): RecipeRecommendationsData? {
        val v = pending
        pending = null
        return v
    }

    fun consumeSkipHomeCurrentReload(): Boolean {
        val v = skipHomeCurrentReload
        skipHomeCurrentReload = false
        return v
    }

    fun consumeFamilyReturnGroupId(): String? {
        val v = familyReturnGroupId
        familyReturnGroupId = null
        return v
    }

    fun consumeScrollToRecipeOnReturn(): Boolean {
        val v = scrollToRecipeOnReturn
        scrollToRecipeOnReturn = false
        return v
    }
}
