/*
 * Draws a weight line chart over evenly spaced axis slots, with a dashed grid, a gradient fill
 * under the line, dot markers and bottom labels, and lets the user tap or drag sideways to select
 * the nearest point. bind stores the points sorted by slot and works out the vertical weight
 * range. chartMetrics turns the current view size into a plot rectangle, and both onDraw and touch
 * handling use it, so drawing and hit-testing agree on x positions. yForWeight maps a weight into
 * that rectangle using the range that bind stored. Touch handling decides once per gesture whether
 * the drag is horizontal, takes the gesture from the parent only in that case, and reports a
 * changed selection through onPointSelected.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.core.content.ContextCompat
import com.zalvavel.tangandiet.R
import kotlin.math.abs
import kotlin.math.max

class WeightTrendChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /**
     * axisIndex picks the slot, and so the label, in axisLabels. The focus fields are not read in
     * this view; the whole point is handed to onPointSelected unchanged.
     */
    data class ChartPoint(
        val axisIndex: Int,
        val weightKg: Float,
        val focusDateLabel: String? = null,
        val focusMonth: Int? = null,
    )

    /**
     * Paint.color replaces the alpha as well, so the guideline's alpha of 120 is set again
     * afterwards. The fill gradient reads accentColor on every draw, so invalidate is enough to
     * update it.
     */
    fun setAccentColor(accentColor: Int) {
        this.accentColor = accentColor
        linePaint.color = accentColor
        hollowDotPaint.color = accentColor
        solidDotPaint.color = accentColor
        selectedLinePaint.color = accentColor
        selectedLinePaint.alpha = 120
        invalidate()
    }

    private var axisLabels: List<String> = emptyList()
    private var points: List<ChartPoint> = emptyList()
    private var minWeight = 0f
    private var maxWeight = 1f
    /**
     * -1 means nothing is selected, because onDraw only draws the guideline for an index inside
     * the axis range.
     */
    private var selectedAxisIndex = -1
    /**
     * Initialised before the paints below, whose initialisers read it in declaration order.
     */
    private var accentColor = ContextCompat.getColor(context, R.color.weight_trend_accent)

    private val density = resources.displayMetrics.density
    private val scaledDensity = resources.displayMetrics.scaledDensity

    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFE9E9E9.toInt()
        strokeWidth = 0.5f * density
        style = Paint.Style.STROKE
        pathEffect = DashPathEffect(
            floatArrayOf(3f * density, 3f * density), 0f,
        )
    }

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = accentColor
        strokeWidth = 2f * density
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    private val hollowDotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = accentColor
        style = Paint.Style.STROKE
        strokeWidth = 1.5f * density
    }

    private val hollowDotFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, android.R.color.white)
        style = Paint.Style.FILL
    }

    private val solidDotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = accentColor
        style = Paint.Style.FILL
    }

    private val selectedLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = accentColor
        strokeWidth = 0.5f * density
        style = Paint.Style.STROKE
        pathEffect = DashPathEffect(
            floatArrayOf(3f * density, 3f * density), 0f,
        )
        alpha = 120
    }

    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0x592D3130.toInt()
        textSize = 10f * scaledDensity
        textAlign = Paint.Align.CENTER
    }

    private val linePath = Path()
    private val fillPath = Path()

    /**
     * Explicit bounds take priority over the data, and each one is handled separately. The default
     * selection is the last element of the list as passed, not the last of the sorted copy.
     * Example: with no bounds and weights 60 to 62, span is 2 and padding 0.1. minWeight becomes
     * 60 − 2·(0.3/0.7) ≈ 59.143 and maxWeight becomes 62.1, so 60 kg sits about 29% up the plot.
     */
    fun bind(
        axisLabels: List<String>,
        points: List<ChartPoint>,
        minWeight: Float?,
        maxWeight: Float?,
        selectedAxisIndex: Int = points.lastOrNull()?.axisIndex ?: -1,
    ) {
        this.axisLabels = axisLabels
        this.points = points.sortedBy { it.axisIndex }
        val dataMin = minWeight ?: points.minOfOrNull { it.weightKg }
        val dataMax = maxWeight ?: points.maxOfOrNull { it.weightKg }
        if (dataMin != null && dataMax != null) {
            // MIN_DATA_SPAN stops flat data from giving a zero range. With every weight at 70,
            // span is 0.5, min ≈ 69.786 and max = max(70.025, 70.286) = 70.286, so the second term
            // on the next line wins.
            val span = max(dataMax - dataMin, MIN_DATA_SPAN)
            val padding = span * TOP_PAD_RATIO
            // Extend the lower bound so the bottom BOTTOM_EMPTY_RATIO of the chart stays empty.
            this.minWeight = dataMin - span * (BOTTOM_EMPTY_RATIO / (1f - BOTTOM_EMPTY_RATIO))
            this.maxWeight = max(dataMax + padding, this.minWeight + MIN_DATA_SPAN)
        } else {
            this.minWeight = 0f
            this.maxWeight = 1f
        }
        this.selectedAxisIndex = selectedAxisIndex
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (points.isEmpty()) return super.onTouchEvent(event)
        when (event.actionMasked) {
            // Selection happens on the initial press, and the parent may still intercept until the
            // drag direction is known.
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                trackingHorizontal = null
                parent?.requestDisallowInterceptTouchEvent(false)
                selectNearestPoint(event.x)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - downX
                val dy = event.y - downY
                if (trackingHorizontal == null) {
                    // Movement within touchSlop leaves the direction undecided. The first move
                    // past it fixes the direction for the rest of the gesture, and equal dx and dy
                    // count as vertical.
                    if (abs(dx) < touchSlop && abs(dy) < touchSlop) return true
                    trackingHorizontal = abs(dx) > abs(dy)
                }
                if (trackingHorizontal == true) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                    selectNearestPoint(event.x)
                } else {
                    parent?.requestDisallowInterceptTouchEvent(false)
                }
                return true
            }
            MotionEvent.ACTION_UP -> {
                // null here means the finger never left the slop, so it was a tap. Taps and
                // horizontal drags select and click; vertical drags only release the parent.
                if (trackingHorizontal != false) {
                    selectNearestPoint(event.x)
                    performClick()
                }
                trackingHorizontal = null
                parent?.requestDisallowInterceptTouchEvent(false)
                return true
            }
            MotionEvent.ACTION_CANCEL -> {
                trackingHorizontal = null
                parent?.requestDisallowInterceptTouchEvent(false)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * The super call runs the click listener and accessibility handling; the result is always
     * true.
     */
    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    /**
     * Nearness is measured only in x. On a tie, minByOrNull keeps the earlier point in slot order.
     * The listener fires only when the selected slot actually changes.
     */
    private fun selectNearestPoint(touchX: Float) {
        val metrics = chartMetrics() ?: return
        val nearest = points.minByOrNull { point ->
            abs(metrics.xForIndex(point.axisIndex) - touchX)
        } ?: return
        if (nearest.axisIndex != selectedAxisIndex) {
            selectedAxisIndex = nearest.axisIndex
            invalidate()
            onPointSelected?.invoke(nearest)
        }
    }

    /**
     * Insets are 10dp left, 6dp right and 16dp top and bottom; the bottom inset leaves room for
     * labels drawn 2dp above the view edge. Returns null before layout or when the view is smaller
     * than the insets. axisCount is at least 1 so xForIndex never divides by zero.
     */
    private fun chartMetrics(): ChartMetrics? {
        if (width <= 0 || height <= 0) return null
        val chartLeft = 10f * density
        val chartRight = width - 6f * density
        val chartTop = 16f * density
        val chartBottom = height - 16f * density
        val chartWidth = chartRight - chartLeft
        val chartHeight = chartBottom - chartTop
        if (chartWidth <= 0 || chartHeight <= 0) return null
        val axisCount = max(axisLabels.size, 1)
        return ChartMetrics(
            chartLeft = chartLeft,
            chartRight = chartRight,
            chartTop = chartTop,
            chartBottom = chartBottom,
            chartWidth = chartWidth,
            chartHeight = chartHeight,
            axisCount = axisCount,
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val metrics = chartMetrics() ?: return
        val chartLeft = metrics.chartLeft
        val chartRight = metrics.chartRight
        val chartTop = metrics.chartTop
        val chartBottom = metrics.chartBottom
        val chartHeight = metrics.chartHeight
        val axisCount = metrics.axisCount

        // Four lines at 0, 1/3, 2/3 and the full plot height.
        for (i in 0..3) {
            val y = chartTop + chartHeight * i / 3f
            canvas.drawLine(chartLeft, y, chartRight, y, gridPaint)
        }

        if (points.size >= 2) {
            linePath.reset()
            fillPath.reset()
            // The fill outline rises from the baseline under the first point, follows the line,
            // and drops to the baseline under the last point before being closed.
            points.forEachIndexed { index, point ->
                val x = metrics.xForIndex(point.axisIndex)
                val y = yForWeight(chartBottom, chartHeight, point.weightKg)
                if (index == 0) {
                    linePath.moveTo(x, y)
                    fillPath.moveTo(x, chartBottom)
                    fillPath.lineTo(x, y)
                } else {
                    linePath.lineTo(x, y)
                    fillPath.lineTo(x, y)
                }
            }
            val lastPoint = points.last()
            fillPath.lineTo(metrics.xForIndex(lastPoint.axisIndex), chartBottom)
            fillPath.close()

            // Masking with 0x00FFFFFF strips the accent alpha. The gradient runs from the accent
            // colour with alpha 0x40 at the top to fully transparent at the bottom. The shader is
            // cleared after use so the paint holds no stale gradient.
            fillPaint.shader = LinearGradient(
                0f, chartTop, 0f, chartBottom,
                accentColor and 0x00FFFFFF or 0x40000000,
                accentColor and 0x00FFFFFF,
                Shader.TileMode.CLAMP,
            )
            canvas.drawPath(fillPath, fillPaint)
            fillPaint.shader = null
            canvas.drawPath(linePath, linePaint)
        } else if (points.size == 1) {
            val point = points.first()
            val x = metrics.xForIndex(point.axisIndex)
            val y = yForWeight(chartBottom, chartHeight, point.weightKg)
            canvas.drawCircle(x, y, 3f * density, solidDotPaint)
        }

        if (selectedAxisIndex in 0 until axisCount &&
            points.any { it.axisIndex == selectedAxisIndex }
        ) {
            val selectedX = metrics.xForIndex(selectedAxisIndex)
            canvas.drawLine(selectedX, chartTop, selectedX, chartBottom, selectedLinePaint)
        }

        // The selected point gets a larger solid dot; every other point gets a white-filled ring.
        val radius = 3f * density
        val selectedRadius = 4f * density
        for (point in points) {
            val x = metrics.xForIndex(point.axisIndex)
            val y = yForWeight(chartBottom, chartHeight, point.weightKg)
            if (point.axisIndex == selectedAxisIndex) {
                canvas.drawCircle(x, y, selectedRadius, solidDotPaint)
            } else {
                canvas.drawCircle(x, y, radius, hollowDotFillPaint)
                canvas.drawCircle(x, y, radius, hollowDotPaint)
            }
        }

        // The first and last labels are aligned to the edges so they stay inside the view, and the
        // alignment is reset afterwards. A single label counts as index 0, so it is left-aligned
        // at the centre x.
        if (axisLabels.isNotEmpty()) {
            val labelY = height - 2f * density
            axisLabels.forEachIndexed { index, label ->
                if (label.isNotBlank()) {
                    val x = metrics.xForIndex(index)
                    labelPaint.textAlign = when (index) {
                        0 -> Paint.Align.LEFT
                        axisLabels.lastIndex -> Paint.Align.RIGHT
                        else -> Paint.Align.CENTER
                    }
                    canvas.drawText(label, x, labelY, labelPaint)
                }
            }
            labelPaint.textAlign = Paint.Align.CENTER
        }
    }

    var onPointSelected: ((ChartPoint) -> Unit)? = null
    private var downX = 0f
    private var downY = 0f
    /**
     * null means the direction is not yet decided for the current gesture.
     */
    private var trackingHorizontal: Boolean? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Weights outside the range are clamped to the plot edges. Example: with a range of 59.143 to
     * 62.1 and a height of 300px, 61 kg gives a ratio of about 0.628, so y is about bottom − 188.
     */
    private fun yForWeight(bottom: Float, chartHeight: Float, weightKg: Float): Float {
        val span = max(maxWeight - minWeight, 0.01f)
        val ratio = ((weightKg - minWeight) / span).coerceIn(0f, 1f)
        return bottom - ratio * chartHeight
    }

    private data class ChartMetrics(
        val chartLeft: Float,
        val chartRight: Float,
        val chartTop: Float,
        val chartBottom: Float,
        val chartWidth: Float,
        val chartHeight: Float,
        val axisCount: Int,
    ) {
        /**
         * Slots span the full plot width from edge to edge. With 7 slots and a width of 700px,
         * index 3 sits at chartLeft + 350. With one slot or none, the point is centred.
         */
        fun xForIndex(index: Int): Float {
            return if (axisCount <= 1) {
                chartLeft + chartWidth / 2f
            } else {
                chartLeft + chartWidth * index / (axisCount - 1)
            }
        }
    }

    companion object {
        /**
         * The fraction of the plot height kept empty below the lowest weight, the fraction of the
         * span added above the highest weight, and the smallest allowed range in kilograms.
         */
        private const val BOTTOM_EMPTY_RATIO = 0.3f
        private const val TOP_PAD_RATIO = 0.05f
        private const val MIN_DATA_SPAN = 0.5f
    }
}
