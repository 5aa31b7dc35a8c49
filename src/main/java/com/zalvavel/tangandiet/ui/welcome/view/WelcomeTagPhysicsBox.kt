/*
 * Holds one labeled tag's fixed size, mass and inertia alongside its changing state: centre
 * position, velocity, angle and angular rates, plus activation, settling, drop-delay and collision
 * fields.
 */
package com.zalvavel.tangandiet.ui.welcome.view

data class WelcomeTagPhysicsBox(
    val label: String,
    val width: Float,
    val height: Float,
    val mass: Float,
    val inertia: Float,
    var centerX: Float = 0f,
    var centerY: Float = 0f,
    var vx: Float = 0f,
    var vy: Float = 0f,
    var angle: Float = 0f,
    var omega: Float = 0f,
    var alpha: Float = 0f,
    var isActive: Boolean = false,
    var isSettled: Boolean = false,
    var settleTimerMs: Float = 0f,
    var dropDelayMs: Float = 0f,
    var activationElapsedMs: Float = 0f,
    var lastCollisionImpulse: Float = 0f,
    var hasCollided: Boolean = false,
) {
    /**
     * Both half extents are computed on every read, so they always match the size; for example,
     * width 120f gives halfWidth 60f.
     */
    val halfWidth: Float
        get() = width / 2f

    val halfHeight: Float
        get() = height / 2f
}
