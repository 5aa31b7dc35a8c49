/*
 * Holds the color ints and opacities for one personalize bubble, with separate values for its
 * normal and placeholder look.
 */
package com.zalvavel.tangandiet.ui.main.recipe.personalize

data class PersonalizeBubbleColors(
    val text: Int,
    val badge: Int,
    val badgeText: Int,
    val border: Int,
    val background: Int,
    val placeholderText: Int,
    val placeholderBadge: Int,
    val placeholderBorder: Int,
    val placeholderBackground: Int,
    val placeholderOpacity: Float,
    val placeholderBorderOpacity: Float
)
