/*
 * Fetches the user profile from the repository for RecipeViewModel and returns the response
 * untouched.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.profile.UserProfile

private suspend fun RecipeViewModel.fetchProfile(): ApiResponse<UserProfile> =
    mRepository.getProfile()
