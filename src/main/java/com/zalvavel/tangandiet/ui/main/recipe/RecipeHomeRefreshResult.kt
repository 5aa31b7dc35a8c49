package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.me.CountdownTimesData
import com.zalvavel.tangandiet.models.profile.UserProfile
import com.zalvavel.tangandiet.models.recipe.RecipeDayCloseData
import com.zalvavel.tangandiet.models.recipe.RecipeRecommendationsData

/**
 * 食谱首页各接口的拉取结果，每项均可为空。
 */
internal data class RecipeHomeRefreshResult(
    val countdownTimes: ApiResponse<CountdownTimesData>?,
    val profile: ApiResponse<UserProfile>?,
    val currentRecipe: ApiResponse<RecipeRecommendationsData>?,
    val recipeDayClose: ApiResponse<RecipeDayCloseData>? = null,
)
