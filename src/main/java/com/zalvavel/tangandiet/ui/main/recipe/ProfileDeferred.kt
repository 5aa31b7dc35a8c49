/*
 * Returns the repository's profile response unchanged, touching no view model state.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.profile.UserProfile

internal suspend fun RecipeViewModel.profileDeferred(): ApiResponse<UserProfile>? = mRepository.getProfile()
