/*
 * Draws a translucent overlay over the whole view, leaving one face-shaped or tongue-shaped hole
 * with a dotted white outline. Each hole outline is a fixed path string scaled to fill the current
 * cutout rectangle. Callers set the shape and the rectangle, and either call rebuilds the scaled
 * outline and redraws. Until a rectangle is given, the first non-zero size picks a default
 * rectangle centred on the view.
 */
package com.zalvavel.tangandiet.ui.inspection.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.PathParser
import com.zalvavel.tangandiet.ui.inspection.dialog.InspectionPhotoType

class CaptureGuideMaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    enum class GuideShape { FACE, TONGUE }

    private val overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = OVERLAY_COLOR
    }
    private val dashPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        // 204 of 255 gives the outline about 80% opacity.
        alpha = 204
        strokeWidth = dp(1.5f)
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        // A dash of 0.5dp drawn with a round cap becomes a small dot, so the outline shows as dots
        // spaced about 9dp apart.
        pathEffect = android.graphics.DashPathEffect(
            floatArrayOf(dp(0.5f), dp(9f)),
            0f
        )
    }
    private val cutoutPath = Path()
    /**
     * Rebuilt on every draw from the current size and cutoutPath.
     */
    private val maskPath = Path()
    private val cutoutRect = RectF()
    private var guideShape = GuideShape.FACE
    /**
     * Reused by mapSvgPath so that rebuilding the outline allocates no new matrix or rect.
     */
    private val transformMatrix = Matrix()
    private val srcRect = RectF()

    fun setGuideShape(shape: GuideShape) {
        // Rebuilds only when the shape changes, and keeps the current cutoutRect.
        if (guideShape == shape) return
        guideShape = shape
        rebuildPaths()
        invalidate()
    }

    fun setGuideShape(photoType: InspectionPhotoType) {
        val shape = when (photoType) {
            InspectionPhotoType.FACE -> GuideShape.FACE
            InspectionPhotoType.TONGUE -> GuideShape.TONGUE
        }
        setGuideShape(shape)
    }

    fun setCutoutBounds(rect: RectF) {
        // Equal bounds skip the rebuild; otherwise the values are copied, so the caller's rect can
        // be reused afterwards.
        if (cutoutRect == rect) return
        cutoutRect.set(rect)
        rebuildPaths()
        invalidate()
    }

    fun setCutoutBounds(left: Float, top: Float, right: Float, bottom: Float) {
        setCutoutBounds(RectF(left, top, right, bottom))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Applies the default only while no bounds have been set. A shape set later does not
        // resize an existing rectangle.
        if (cutoutRect.isEmpty && w > 0 && h > 0) {
            applyDefaultCutout(w, h)
            rebuildPaths()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // An empty cutoutPath means there are no bounds yet or the path failed to parse, so
        // nothing is drawn, not even the overlay.
        if (width <= 0 || height <= 0 || cutoutPath.isEmpty) return
        // Even-odd fill dims the whole view except the cutout, which is then outlined.
        maskPath.reset()
        maskPath.fillType = Path.FillType.EVEN_ODD
        maskPath.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        // The cutout overlaps the full rectangle, so even-odd fill leaves its inside unfilled.
        maskPath.addPath(cutoutPath)
        canvas.drawPath(maskPath, overlayPaint)
        canvas.drawPath(cutoutPath, dashPaint)
    }

    private fun applyDefaultCutout(w: Int, h: Int) {
        val (cutoutW, cutoutH) = when (guideShape) {
            GuideShape.FACE -> dp(255f) to dp(328f)
            GuideShape.TONGUE -> dp(143f) to dp(151f)
        }
        // With density 1 and a 400x800 view, FACE gives left (400-255)/2 = 72.5 and top
        // (800-328)/2 - 25 = 211. TONGUE gives top (800-151)/2 + 27 = 351.5, below centre.
        val left = (w - cutoutW) / 2f
        val top = (h - cutoutH) / 2f - when (guideShape) {
            GuideShape.FACE -> dp(25f)
            GuideShape.TONGUE -> -dp(27f)
        }
        cutoutRect.set(left, top, left + cutoutW, top + cutoutH)
    }

    private fun rebuildPaths() {
        cutoutPath.reset()
        // An empty rect leaves cutoutPath empty, which onDraw treats as nothing to draw.
        if (cutoutRect.isEmpty) return
        when (guideShape) {
            GuideShape.FACE -> mapSvgPath(
                FACE_SVG,
                FACE_VIEW_W,
                FACE_VIEW_H,
                cutoutRect,
                cutoutPath
            )
            GuideShape.TONGUE -> mapSvgPath(
                TONGUE_SVG,
                TONGUE_VIEW_W,
                TONGUE_VIEW_H,
                cutoutRect,
                cutoutPath
            )
        }
    }

    private fun mapSvgPath(
        svgPath: String,
        viewWidth: Float,
        viewHeight: Float,
        dest: RectF,
        out: Path
    ) {
        // When parsing returns null, out keeps its reset state.
        val parsed = PathParser.createPathFromPathData(svgPath) ?: return
        srcRect.set(0f, 0f, viewWidth, viewHeight)
        transformMatrix.reset()
        // FILL scales x and y separately, so the shape stretches to dest. A 255x328 dest scales
        // the face path by about 1.025 across and 1.028 down.
        transformMatrix.setRectToRect(srcRect, dest, Matrix.ScaleToFit.FILL)
        parsed.transform(transformMatrix)
        out.set(parsed)
    }

    private fun dp(value: Float): Float =
        value * resources.displayMetrics.density

    companion object {
        private const val OVERLAY_COLOR = 0x992D3130.toInt()

        private const val FACE_SVG =
            "M2.10126 136.808C-5.23193 64.3927 51.6135 1.5 124.399 1.5C197.185 1.5 254.03 64.3927 246.697 136.808L244.399 159.5L229.867 231.251C219.705 281.429 150.399 317.5 124.399 317.5C98.3992 317.5 29.0937 281.429 18.9311 231.251L4.39919 159.5L2.10126 136.808Z"
        /**
         * Width and height of the space the path coordinates below are written in, used as the
         * source rect for scaling.
         */
        private const val FACE_VIEW_W = 248.798f
        private const val FACE_VIEW_H = 319f

        private const val TONGUE_SVG =
            "M1.5 20.4188C1.5 8.77329 12.0568 -0.0718264 23.5905 1.53815C36.733 3.37271 53.3197 5.24393 66.3 5.24393C79.2803 5.24393 95.867 3.37271 109.01 1.53815C120.543 -0.0718253 131.1 8.77327 131.1 20.4188V70.0439C131.1 105.832 102.088 134.844 66.3 134.844C30.5119 134.844 1.5 105.832 1.5 70.0439V20.4188Z"
        private const val TONGUE_VIEW_W = 132.6f
        private const val TONGUE_VIEW_H = 136.344f
    }
}
