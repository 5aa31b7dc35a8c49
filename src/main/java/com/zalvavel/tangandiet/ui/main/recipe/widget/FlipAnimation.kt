/*
 * Rotates a view about its center between two angles, using a Camera for 3D perspective and
 * optionally scaling the view. initialize creates the Camera, and applyTransformation does nothing
 * until that has happened. Each frame then rotates in camera space about an axis pushed back by a
 * depth radius, moves the pivot to the view center, and applies the scale curve chosen by
 * ScaleType. Every frame reads the current direction, so setDirection takes effect from the next
 * frame.
 */
package com.zalvavel.tangandiet.ui.main.recipe.widget

import android.graphics.Camera
import android.view.animation.Animation
import android.view.animation.Transformation

class FlipAnimation(
    private val fromDegrees: Float,
    private val toDegrees: Float,
    private val centerX: Float,
    private val centerY: Float,
    scale: Float = SCALE_DEFAULT,
    private val scaleType: ScaleType = ScaleType.SCALE_CYCLE,
    /**
     * 翻转轴沿视线（depth 维度）到卡片平面的距离（Camera 局部坐标单位）。
     * 若传 `<= 0` 会回落到 `max(centerY, 1)`。
     */
    private val cubeRadius: Float = 0f,
    /** 相机 Z（负值表示向屏幕内），影响透视强弱 */
    private val cameraZ: Float = -5f,
) : Animation() {

    /** 旋转轴方向：ROTATION_X 绕水平轴上下翻；ROTATION_Y 绕竖直轴左右翻 */
    private var direction: Int = ROTATION_Y

    /**
     * Keeps the scale strictly between 0 and 1; a value of 0 or 1.2, for example, becomes 0.75.
     */
    private val scale: Float = if (scale <= 0f || scale >= 1f) SCALE_DEFAULT else scale
    private var camera: Camera? = null

    fun setDirection(direction: Int) {
        this.direction = direction
    }

    /** 初始化时绑定相机 */
    override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
        super.initialize(width, height, parentWidth, parentHeight)
        // The camera location is set here and set again on every frame.
        camera = Camera().apply { setLocation(0f, 0f, cameraZ) }
    }

    /**
     * 从 [fromDegrees] 到 [toDegrees] 按插值旋转，并按 [scaleType] 缩放。
     */
    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // The angle is linear in interpolated time; for example, 0 to 180 at 0.5 gives 90.
        val degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime
        val matrix = t.matrix
        val c = camera ?: return
        // save and restore wrap this frame's camera changes, so rotations and translations do not
        // build up from frame to frame.
        c.save()
        c.setLocation(0f, 0f, cameraZ)
        // 把旋转轴沿视线（depth 轴）整体往后推一段 cubeRadius。
        // 视效上相当于 world transform = Translate(0,0,r) · Rotate(θ) · Translate(0,0,-r)，
        // 即物体绕一根「离卡片平面 cubeRadius 远」的水平/竖直空间轴旋转，像方体翻面。
        val r = if (cubeRadius > 0f) cubeRadius else centerY.coerceAtLeast(1f)
        if (direction == ROTATION_X) {
            // 水平轴：上下翻
            c.translate(0f, 0f, r)
            c.rotateX(degrees)
            c.translate(0f, 0f, -r)
            // 额外按 |sin(θ)| · r · 0.18 沿视线推远，加一点随角度变化的深度感
            val sinT = kotlin.math.sin(Math.toRadians(degrees.toDouble()))
            // At 90 degrees this adds 0.18·r of depth, so r = 100 gives 18; at 0 or 180 it adds
            // none.
            val depthCurveZ = kotlin.math.abs(sinT).toFloat() * r * 0.18f
            c.translate(0f, 0f, depthCurveZ)
        } else {
            // 竖直轴：左右翻
            c.translate(0f, 0f, r)
            c.rotateY(degrees)
            c.translate(0f, 0f, -r)
        }
        c.getMatrix(matrix)
        c.restore()
        // The camera matrix pivots at the origin. Pre-translating by minus the center and
        // post-translating by the center moves that pivot to the view center.
        matrix.preTranslate(-centerX, -centerY)
        matrix.postTranslate(centerX, centerY)
        val s = scaleType.scaleAt(scale, interpolatedTime)
        // preScale means points are scaled about the same center before the rotation is applied.
        matrix.preScale(s, s, centerX, centerY)
    }

    enum class ScaleType {
        /** 由 max 逐渐放大到 1 */
        SCALE_UP,

        /** 由 1 逐渐缩小到 max */
        SCALE_DOWN,

        /** 先缩小再恢复（默认） */
        SCALE_CYCLE,

        /** 不缩放 */
        SCALE_NONE;

        fun scaleAt(max: Float, iter: Float): Float = when (this) {
            SCALE_UP -> max + (1f - max) * iter
            SCALE_DOWN -> 1f - (1f - max) * iter
            // Shrinks to max at 0.5 and then grows back. With max 0.75, both 0.25 and 0.75 give
            // 0.875.
            SCALE_CYCLE ->
                if (iter > 0.5f) {
                    max + (1f - max) * (iter - 0.5f) * 2f
                } else {
                    1f - (1f - max) * (iter * 2f)
                }
            SCALE_NONE -> 1f
        }
    }

    companion object {
        /** 沿竖直轴旋转：左右翻 */
        const val ROTATION_Y = 1

        /** 沿水平轴旋转：上下翻 */
        const val ROTATION_X = 0

        /** 默认缩放：中间最小 ×0.75，两端 ×1.0 */
        const val SCALE_DEFAULT = 0.75f
    }
}
