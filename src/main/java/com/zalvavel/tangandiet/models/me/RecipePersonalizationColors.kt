/*
 * Groups hex color strings and opacities for a personalization badge, with a separate set for its
 * placeholder state.
 */
package com.zalvavel.tangandiet.models.me

/**
 * Every parameter has a default, so a no-argument call yields the full palette.
 */
data class RecipePersonalizationColors(
    val text: String = "#C23F1A",
    val badge: String = "#C23F1A",
    val badgeText: String = "#FFFFFF",
    val border: String = "#F6D9CE",
    val background: String = "#FFF8F5",
    val placeholderText: String = "#2D3130",
    val placeholderBadge: String = "#2D3130",
    val placeholderBorder: String = "#2D3130",
    val placeholderBackground: String = "#F6F6F6",
    val placeholderOpacity: Float = 0.7f,
    val placeholderBorderOpacity: Float = 0.15f
)
