/*
 * Animates label chips that fall and settle. WelcomeTagPhysicsEngine moves the boxes in dp, and
 * this view scales to pixels only when drawing. start builds the boxes from the label array,
 * prepares the drop order, resets the clock and posts frameRunnable. Each frame advances the
 * engine by the elapsed time and reposts itself until the engine reports it is done or running is
 * cleared. startAnimationDelayed and stopAnimation cancel both pending runnables, so only one loop
 * runs at a time.
 */
package com.zalvavel.tangandiet.ui.welcome.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.zalvavel.tangandiet.R

/**
 * 引导页标签下落堆叠动画：标签文本来自 `R.array.welcome_tag_labels`，
 * 运动由 [WelcomeTagPhysicsEngine] 计算（单位 dp），此处只负责逐帧推进与绘制。
 */
class WelcomeTagPhysicsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val engine = WelcomeTagPhysicsEngine()
    private val density = resources.displayMetrics.density
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // 14 is used as-is because onDraw scales the canvas by density, so text size, padding and
        // border are all in dp.
        textSize = 14f
        textAlign = Paint.Align.CENTER
        color = ContextCompat.getColor(context, R.color.welcome_tag_chip_text)
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.welcome_tag_chip_bg)
    }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = BORDER_DP
        color = ContextCompat.getColor(context, R.color.welcome_tag_chip_border)
    }
    private val rect = RectF()

    private var boxes: List<WelcomeTagPhysicsBox> = emptyList()
    private var running = false
    private var elapsedMs = 0f
    private var lastFrameMs = 0L

    private val startRunnable = Runnable { start() }

    private val frameRunnable = object : Runnable {
        override fun run() {
            if (!running) return
            val now = SystemClock.uptimeMillis()
            // Frame gaps are clamped to 1–32 ms. A 100 ms stall advances the physics by only 32
            // ms, and two frames in the same millisecond still move it by 1 ms.
            val dtMs = (now - lastFrameMs).coerceIn(1L, 32L).toFloat()
            lastFrameMs = now
            elapsedMs += dtMs
            // The bounds are passed in dp by dividing the view size by density, to match the
            // engine's units.
            val bounds = WelcomeTagBounds(0f, 0f, width / density, height / density)
            // A true result from step ends the loop, but invalidate still runs, so the final state
            // is drawn once.
            if (engine.step(boxes, bounds, elapsedMs, dtMs / 1000f)) running = false
            invalidate()
            if (running) postOnAnimation(this)
        }
    }

    /** 延迟 [delayMs] 后从头开始下落动画 */
    fun startAnimationDelayed(delayMs: Long) {
        // Cancels any pending start and frames but keeps the current boxes visible until the new
        // run replaces them.
        stopAnimation(false)
        postDelayed(startRunnable, delayMs)
    }

    /** 停止动画；[clearTags] 为 true 时同时清空已绘制的标签 */
    fun stopAnimation(clearTags: Boolean) {
        running = false
        removeCallbacks(startRunnable)
        removeCallbacks(frameRunnable)
        if (clearTags) {
            boxes = emptyList()
            invalidate()
        }
    }

    private fun start() {
        val labels = resources.getStringArray(R.array.welcome_tag_labels).toList()
        val fm = textPaint.fontMetrics
        boxes = engine.createBoxes(
            labels = labels,
            measureLabel = { textPaint.measureText(it) to (fm.descent - fm.ascent) },
            paddingHorizontal = 12f,
            paddingVertical = 6f,
            borderWidth = BORDER_DP,
        )
        engine.prepareDropSequence(boxes)
        elapsedMs = 0f
        lastFrameMs = SystemClock.uptimeMillis()
        running = true
        postOnAnimation(frameRunnable)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val fm = textPaint.fontMetrics
        boxes.forEach { box ->
            if (box.alpha <= 0f) return@forEach
            // A box alpha of 0.5 becomes a paint alpha of 127.
            val alpha = (box.alpha * 255).toInt()
            canvas.save()
            canvas.scale(density, density)
            canvas.translate(box.centerX, box.centerY)
            // The engine's angle is in radians, while Canvas.rotate takes degrees.
            canvas.rotate(Math.toDegrees(box.angle.toDouble()).toFloat())
            rect.set(-box.halfWidth, -box.halfHeight, box.halfWidth, box.halfHeight)
            fillPaint.alpha = alpha
            borderPaint.alpha = alpha
            textPaint.alpha = alpha
            canvas.drawRoundRect(rect, box.halfHeight, box.halfHeight, fillPaint)
            canvas.drawRoundRect(rect, box.halfHeight, box.halfHeight, borderPaint)
            // This baseline offset centres the text's ascent-to-descent span on the box centre.
            canvas.drawText(box.label, 0f, -(fm.ascent + fm.descent) / 2f, textPaint)
            canvas.restore()
        }
    }

    override fun onDetachedFromWindow() {
        stopAnimation(false)
        super.onDetachedFromWindow()
    }

    private companion object {
        const val BORDER_DP = 1f
    }
}
