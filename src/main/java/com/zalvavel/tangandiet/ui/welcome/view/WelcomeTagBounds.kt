/*
 * Holds a rectangle's left, top, right and bottom edges as float coordinates.
 */
package com.zalvavel.tangandiet.ui.welcome.view

data class WelcomeTagBounds(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
)
