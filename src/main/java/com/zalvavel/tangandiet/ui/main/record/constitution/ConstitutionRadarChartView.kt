/*
 * Draws a five-axis radar chart: four nested pentagons, spokes, a filled and outlined data
 * polygon, and a label beyond each spoke's tip. values holds one 0–1 fraction per entry of labels,
 * in the same order. setOrganRatings overwrites them, and invalidate makes onDraw repaint with the
 * new shape. Until it is called, the chart shows the preset values.
 */
package com.zalvavel.tangandiet.ui.main.record.constitution

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisReportOrganItem
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.ranges.coerceIn

/**
 * 五脏评分雷达：5 轴等分，多边形填充 + 描边。
 */
class ConstitutionRadarChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * This is the axis order, starting at the top and going clockwise; setOrganRatings matches
     * organ names against these exact strings.
     */
    private val labels = listOf("肝", "脾", "肾", "心", "肺")

    /** 同 labels 顺序，归一化值 0–1 */
    private val values = floatArrayOf(0.8f, 0.3f, 0.3f, 0.6f, 0.6f)

    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.constitution_radar_grid)
        style = Paint.Style.STROKE
        strokeWidth = resources.displayMetrics.density * 0.5f
    }

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0x331E7A57
        style = Paint.Style.FILL
    }

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.questionnaire_primary)
        style = Paint.Style.STROKE
        strokeWidth = resources.displayMetrics.density * 2f
    }

    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.constitution_radar_label)
        textSize = resources.displayMetrics.scaledDensity * 12f
        textAlign = Paint.Align.CENTER
    }

    fun setOrganRatings(organs: List<DiagnosisReportOrganItem>) {
        // An organ whose name matches no label is ignored. A label with no matching organ, or a
        // null rating, drops to 0. Among duplicate names, the last one wins. A rating of 4 becomes
        // 0.8, while 6 and -1 clamp to 1 and 0.
        val byName = organs.associateBy { it.name.orEmpty() }
        labels.forEachIndexed { index, name ->
            val rating = byName[name]?.rating ?: 0f
            values[index] = (rating / 5f).coerceIn(0f, 1f)
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val density = resources.displayMetrics.density
        val labelPad = 16f * density
        // At 300×400 px the outer ring radius is 102 px, which leaves margin for the labels
        // outside it.
        val chartRadius = minOf(width, height) * 0.34f
        val cx = width / 2f
        // 中心略向下偏移
        val cy = height / 2f + 4f * density
        val n = labels.size
        val angleStep = (2 * PI / n).toFloat()
        // Angles start at -π/2, straight up, and step 72°; because y grows downward on the canvas,
        // each step turns clockwise.
        val startAngle = (-PI / 2).toFloat()

        // 3 圈网格 + 1 圈外框
        for (ring in 1..4) {
            // Ring 4 is the full radius and forms the outer frame.
            val r = chartRadius * ring / 4f
            val ringPath = Path()
            for (i in 0 until n) {
                val angle = startAngle + angleStep * i
                val x = cx + r * cos(angle)
                val y = cy + r * sin(angle)
                if (i == 0) ringPath.moveTo(x, y) else ringPath.lineTo(x, y)
            }
            ringPath.close()
            canvas.drawPath(ringPath, gridPaint)
        }

        // 轴线
        for (i in 0 until n) {
            val angle = startAngle + angleStep * i
            canvas.drawLine(
                cx,
                cy,
                cx + chartRadius * cos(angle),
                cy + chartRadius * sin(angle),
                gridPaint
            )
        }

        // 数据多边形
        val dataPath = Path()
        for (i in 0 until n) {
            // Each vertex sits at its fraction of chartRadius, so a value of 0 collapses that
            // vertex onto the centre.
            val r = chartRadius * values[i]
            val angle = startAngle + angleStep * i
            val x = cx + r * cos(angle)
            val y = cy + r * sin(angle)
            if (i == 0) dataPath.moveTo(x, y) else dataPath.lineTo(x, y)
        }
        dataPath.close()
        canvas.drawPath(dataPath, fillPaint)
        // The fill is drawn before the stroke so the outline stays on top.
        canvas.drawPath(dataPath, linePaint)

        // 轴标签
        for (i in 0 until n) {
            val r = chartRadius + labelPad
            val angle = startAngle + angleStep * i
            val x = cx + r * cos(angle)
            // Labels sit 16 dp beyond the outer ring; adding a third of the text size to the
            // baseline roughly centres each label vertically on its point.
            val y = cy + r * sin(angle) + labelPaint.textSize / 3f
            canvas.drawText(labels[i], x, y, labelPaint)
        }
    }
}
