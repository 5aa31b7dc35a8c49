/*
 * Deferred task that finishes optional-card setup on the controller and makes the container fully
 * opaque again.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.widget.LinearLayout

/** 必要时缓存可选卡片尺寸，应用目标进度并恢复容器透明度 */
internal class OptionalCardsRunnable(
    private val controller: RecipeMealCardController,
    private val targetProgress: Float,
    private val container: LinearLayout,
) : Runnable {
    override fun run() {
        if (!controller.optionalMetricsReady) controller.cacheOptionalMetrics()
        controller.applyOptionalProgress(targetProgress)
        container.alpha = 1f
        // Metrics are captured last, after the new progress has been applied.
        controller.captureMetrics()
    }
}
