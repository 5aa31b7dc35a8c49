/*
 * Carries the display state of one meal: a title resource with optional text, the meal type, its
 * foods both flat and grouped, and boolean flags for add and lazy-package controls.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import androidx.annotation.StringRes

/**
 * Only titleRes, mealType and foods lack defaults.
 */
data class RecipeMealDisplay(
    @param:StringRes val titleRes: Int,
    val titleText: String? = null,
    @param:StringRes val subtitleRes: Int? = null,
    val mealType: String,
    val foods: List<RecipeFoodDisplay>,
    val groups: List<RecipeMealGroupDisplay> = emptyList(),
    val canAdd: Boolean = true,
    val actionLocked: Boolean = false,
    val lazyActive: Boolean = false,
    val canEnableLazy: Boolean = false,
    val canDisableLazy: Boolean = false,
    val canSwapLazyPackage: Boolean = false,
    val lazyPackageTitle: String? = null,
    val lazyPackageImageUrl: String? = null,
    val isLazyTarget: Boolean = false
)
