/*
 * Bundles a collision's normal components, normalX and normalY, with its overlap amount.
 */
package com.zalvavel.tangandiet.ui.welcome.view

data class CollisionResult(
    val normalX: Float,
    val normalY: Float,
    val overlap: Float,
)
