/*
 * Draws a row of rounded bars, one per questionnaire section, each filled to show how far the user
 * has got. Callers pass a section and step to setProgress, which clamps them and requests a
 * redraw. onDraw then asks segmentProgress for each bar's fill fraction. The companion turns a
 * fragment class name into display progress, remapping section 1's fragment numbers onto
 * consecutive positions so the result can feed setProgress.
 */
package com.zalvavel.tangandiet.ui.questionnaire.detailed.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.zalvavel.tangandiet.R
import kotlin.math.max
import kotlin.math.min

class QuestionnaireSectionProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /**
     * Step count per section; its size sets the number of bars, and a section number minus one
     * indexes it.
     */
    private val sectionSteps = intArrayOf(
        SECTION_1_TOTAL_STEPS,
        SECTION_2_TOTAL_STEPS,
        SECTION_3_TOTAL_STEPS,
    )

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.questionnaire_section_progress_track)
    }

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.questionnaire_primary)
    }

    /**
     * Reused on every draw instead of being created inside onDraw.
     */
    private val segmentRect = RectF()
    private val fillRect = RectF()

    private var section = 1
    private var step = 1

    private val segmentCount = sectionSteps.size
    private val segmentWidthPx = resources.getDimension(R.dimen.questionnaire_section_progress_segment_width)
    private val segmentHeightPx = resources.getDimension(R.dimen.questionnaire_section_progress_height)
    private val gapPx = resources.getDimension(R.dimen.questionnaire_section_progress_gap)
    private val cornerRadius = segmentHeightPx / 2f

    fun setProgress(section: Int, step: Int) {
        // Out-of-range input is clamped, not rejected: setProgress(5, 20) becomes section 3, step
        // 8, and step 0 becomes 1.
        this@QuestionnaireSectionProgressView.section = section.coerceIn(1, segmentCount)
        this@QuestionnaireSectionProgressView.step = step.coerceIn(
            1,
            sectionSteps[this@QuestionnaireSectionProgressView.section - 1],
        )
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Bars plus the gaps between them; with a width of 40 and a gap of 4 this is 3 * 40 + 2 *
        // 4 = 128.
        val totalWidth = (segmentWidthPx * segmentCount + gapPx * (segmentCount - 1)).toInt()
        val totalHeight = segmentHeightPx.toInt()
        // onDraw always uses the fixed dimen sizes from the left edge, not the measured size, so a
        // larger parent-imposed width stays empty and a smaller one clips.
        setMeasuredDimension(
            resolveSize(totalWidth, widthMeasureSpec),
            resolveSize(totalHeight, heightMeasureSpec),
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        var left = 0f
        for (index in 0 until segmentCount) {
            segmentRect.set(left, 0f, left + segmentWidthPx, segmentHeightPx)
            canvas.drawRoundRect(segmentRect, cornerRadius, cornerRadius, trackPaint)

            val segmentProgress = segmentProgress(index)
            if (segmentProgress > 0f) {
                // The fill is never narrower than two radii, so it keeps its rounded shape; step 1
                // of 14 gives 1/14 of the width, raised to the bar height if that is smaller.
                val fillWidth = max(cornerRadius * 2f, segmentWidthPx * segmentProgress)
                fillRect.set(
                    segmentRect.left,
                    segmentRect.top,
                    segmentRect.left + fillWidth,
                    segmentRect.bottom,
                )
                canvas.drawRoundRect(fillRect, cornerRadius, cornerRadius, fillPaint)
            }

            left += segmentWidthPx + gapPx
        }
    }

    private fun segmentProgress(index: Int): Float {
        return when {
            index < section - 1 -> 1f
            // Earlier sections are full, later ones empty; min caps the ratio at 1 even though
            // setProgress already limits step.
            index == section - 1 -> min(1f, step.toFloat() / sectionSteps[index].toFloat())
            else -> 0f
        }
    }

    companion object {
        private val FRAGMENT_NAME_REGEX = Regex("^Questionnaire(\\d+)_(\\d+)Fragment$")

        /**
         * Returns null if the name does not match, so "Questionnaire2_5Fragment" gives (2, 5); a
         * digit run too large for Int makes toInt throw.
         */
        fun parseFragmentName(className: String): Pair<Int, Int>? {
            val match = FRAGMENT_NAME_REGEX.matchEntire(className) ?: return null
            val section = match.groupValues[1].toInt()
            val step = match.groupValues[2].toInt()
            return toDisplayProgress(section, step)
        }

        fun toDisplayProgress(section: Int, step: Int): Pair<Int, Int>? {
            return when (section) {
                1 -> {
                    // The display step is the position in the list plus one, so fragment 3 shows
                    // as step 2, fragment 11 as 10, and fragment 2 gives null.
                    val displayStep = SECTION_1_VISIBLE_STEPS.indexOf(step)
                    if (displayStep < 0) {
                        null
                    } else {
                        1 to displayStep + 1
                    }
                }

                // Passed through unchanged and not checked against the totals; setProgress clamps
                // them later.
                2,
                3 -> section to step

                else -> null
            }
        }

        // Section 1 fragment step numbers shown in the progress bar, in display order.
        private val SECTION_1_VISIBLE_STEPS = intArrayOf(1, 3, 4, 5, 6, 7, 8, 9, 10, 11)
        const val SECTION_1_TOTAL_STEPS = 10
        const val SECTION_2_TOTAL_STEPS = 14
        const val SECTION_3_TOTAL_STEPS = 8
    }
}
