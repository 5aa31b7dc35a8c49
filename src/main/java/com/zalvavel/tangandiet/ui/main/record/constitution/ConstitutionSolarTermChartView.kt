/*
 * Draws a line chart of one risk score per solar term on a 0–100 scale, with a dashed grid, y-axis
 * labels and rotated term names underneath. One term is highlighted by a vertical gradient bar, a
 * larger dot in another color and a colored label. bindSolarTerm writes the shared state
 * (riskValues and highlightIndex) and requests a redraw. onDraw then recomputes all geometry from
 * the current view size on every pass.
 */
package com.zalvavel.tangandiet.ui.main.record.constitution

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisReportSolarRiskDetail
import kotlin.math.min

class ConstitutionSolarTermChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Order matters: a term's index sets its x position and is also how solarName and riskDetails
     * names are matched, so riskValues follows this order.
     */
    private val solarTerms = listOf(
        "立春", "雨水", "惊蛰", "春分", "清明", "谷雨",
        "立夏", "小满", "芒种", "夏至", "小暑", "大暑",
        "立秋", "处暑", "白露", "秋分", "寒露", "霜降",
        "立冬", "小雪", "大雪", "冬至", "小寒", "大寒"
    )

    /**
     * Fallback scores in solarTerms order. They are used whole when no details are bound, and per
     * term when a term has no matching detail.
     */
    private val defaultRiskValues = floatArrayOf(
        24f, 49f, 36f, 31f, 42f, 60f,
        44f, 53f, 56f, 69f, 81f, 50f,
        74f, 59f, 50f, 56f, 59f, 49f,
        41f, 41f, 41f, 45f, 45f, 45f
    )
    private var riskValues = defaultRiskValues.copyOf()
    /**
     * Index 19 is 小雪 in solarTerms, which stays highlighted until bindSolarTerm matches a name.
     */
    private var highlightIndex = 19

    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFE9E9E9.toInt()
        strokeWidth = resources.displayMetrics.density * 1f
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.BUTT
    }

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.constitution_chart_line)
        strokeWidth = resources.displayMetrics.density * 1f
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }

    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.constitution_chart_line)
        style = Paint.Style.FILL
    }

    private val highlightDotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.questionnaire_primary)
        style = Paint.Style.FILL
    }

    private val highlightBarPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.constitution_chart_axis)
        textSize = resources.displayMetrics.scaledDensity * 6.5f
        textAlign = Paint.Align.CENTER
    }

    private val highlightLabelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.questionnaire_primary)
        textSize = resources.displayMetrics.scaledDensity * 6.5f
        textAlign = Paint.Align.CENTER
    }

    private val yLabelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.constitution_chart_axis)
        textSize = resources.displayMetrics.scaledDensity * 6.5f
        textAlign = Paint.Align.CENTER
    }

    private val axisTitle = context.getString(R.string.constitution_solar_term_axis)
    private val path = Path()

    fun bindSolarTerm(
        solarName: String?,
        riskDetails: List<DiagnosisReportSolarRiskDetail> = emptyList()
    ) {
        // A null, blank or unlisted name keeps the previous highlight instead of resetting it.
        solarName?.takeIf { it.isNotBlank() }?.let { name ->
            solarTerms.indexOf(name).takeIf { it >= 0 }?.let { highlightIndex = it }
        }

        // Each term takes the score of the first detail whose name equals it exactly. Later
        // duplicates, and details whose names are not in solarTerms, are ignored.
        riskValues = if (riskDetails.isNotEmpty()) {
            solarTerms.mapIndexed { index, term ->
                riskDetails.firstOrNull { it.name == term }?.score
                    ?: defaultRiskValues.getOrElse(index) { 50f }
            }.toFloatArray()
        } else {
            // A fresh copy keeps riskValues separate from the defaults array.
            defaultRiskValues.copyOf()
        }
        // Requests a new onDraw pass so the new highlight and scores are painted.
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val d = resources.displayMetrics.density
        // Margins in dp: 28 on the left for y labels, 4 on the right, 8 on top, and 22 at the
        // bottom for the rotated term labels.
        val chartLeft = d * 28f
        val chartRight = width - d * 4f
        val chartTop = d * 8f
        val chartBottom = height - d * 22f
        val chartWidth = chartRight - chartLeft
        val chartHeight = chartBottom - chartTop
        // Skips drawing while the view is too small, for example before layout when width and
        // height are 0.
        if (chartWidth <= 0f || chartHeight <= 0f) return

        // Example: with chartHeight 200px, level 60 sits 120px above chartBottom.
        listOf(100, 80, 60, 40, 20, 0).forEach { level ->
            val y = chartBottom - chartHeight * level / 100f
            var x = chartLeft
            val dashLen = d * 3f
            // Dashes and gaps are each 3dp; min trims the last dash so it ends at chartRight.
            while (x < chartRight) {
                canvas.drawLine(x, y, min(x + dashLen, chartRight), y, gridPaint)
                x += dashLen * 2
            }
            canvas.drawText(level.toString(), chartLeft / 2f, y - 1.5f * d, yLabelPaint)
        }

        // Divides the width into lastIndex gaps so the first point lands on chartLeft and the last
        // on chartRight. For example, 24 values over 230px gives 10px per step; the floor of 1
        // avoids dividing by zero.
        val stepX = chartWidth / (riskValues.lastIndex.coerceAtLeast(1))

        // Line connecting all points
        path.reset()
        riskValues.forEachIndexed { i, value ->
            val x = chartLeft + stepX * i
            // Scores are clamped to 0–100 so the line stays inside the plot; a score of 50 with
            // chartHeight 200 lands 100px above chartBottom.
            val y = chartBottom - chartHeight * value.coerceIn(0f, 100f) / 100f
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        canvas.drawPath(path, linePaint)

        // Clamped so the highlight never points past the available values.
        val safeHighlight = highlightIndex.coerceIn(0, riskValues.lastIndex)
        val highlightX = chartLeft + stepX * safeHighlight
        val barWidth = d * 2f
        // Keeps only the RGB part, so the bar fades from transparent at the top and bottom to
        // alpha 0x33 at its middle.
        val baseColor = ContextCompat.getColor(context, R.color.questionnaire_primary) and 0x00FFFFFF
        highlightBarPaint.shader = LinearGradient(
            highlightX,
            chartTop,
            highlightX,
            chartBottom,
            intArrayOf(
                baseColor,
                baseColor or 0x33000000.toInt(),
                baseColor
            ),
            floatArrayOf(0f, 0.5f, 1f),
            Shader.TileMode.CLAMP
        )
        canvas.drawRect(
            highlightX - barWidth / 2f,
            chartTop,
            highlightX + barWidth / 2f,
            chartBottom,
            highlightBarPaint
        )

        val dotRadius = d * 2f
        // The highlighted point is drawn with the 2dp radius; every other point uses 1dp.
        val highlightDotRadius = d * 1f
        riskValues.forEachIndexed { i, value ->
            val x = chartLeft + stepX * i
            val y = chartBottom - chartHeight * value.coerceIn(0f, 100f) / 100f
            if (i == safeHighlight) {
                canvas.drawCircle(x, y, dotRadius, highlightDotPaint)
            } else {
                canvas.drawCircle(x, y, highlightDotRadius, dotPaint)
            }
        }

        val xLabelY = chartBottom + d * 12f
        // Labels come from solarTerms but share stepX with the points. Each is rotated −60° about
        // its own anchor, and save/restore stops the rotations from stacking.
        solarTerms.forEachIndexed { i, term ->
            val x = chartLeft + stepX * i
            val paint = if (i == safeHighlight) highlightLabelPaint else labelPaint
            canvas.save()
            canvas.rotate(-60f, x, xLabelY)
            canvas.drawText(term, x, xLabelY, paint)
            canvas.restore()
        }

        // The axis title sits in the left margin on the same baseline as the term labels.
        canvas.drawText(axisTitle, chartLeft / 2f, xLabelY, yLabelPaint)
    }
}
