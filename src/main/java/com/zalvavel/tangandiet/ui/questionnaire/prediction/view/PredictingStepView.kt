/*
 * Shows one prediction step as a label, a percentage, a check mark and a track with a fill bar
 * whose height and width are animated. showPending, showActive and showCompleted each cancel
 * running animators, switch which children are visible and set the bar to thin or expanded height,
 * so a state call overrides any animation still in flight. animateProgress counts the percent text
 * and the fill width from 0 to 100 and runs its callback from the animation's end event.
 * onDetachedFromWindow cancels both animators.
 */
package com.zalvavel.tangandiet.ui.questionnaire.prediction.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.zalvavel.tangandiet.R

/**
 * 预测中单步视图：
 * - pending：未启动
 * - active：进行中（显示百分比 + 加粗进度条）
 * - completed：已完成（显示 √）
 */
class PredictingStepView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val tvLabel: TextView
    private val ivCheck: ImageView
    private val tvPercent: TextView
    private val layoutProgress: FrameLayout
    private val viewTrack: View
    private val viewFill: View

    /**
     * Bar heights in pixels: thin for the pending and completed states, expanded for the active
     * state.
     */
    private val thinHeight = resources.getDimensionPixelSize(R.dimen.predicting_step_progress_thin)
    private val expandedHeight = resources.getDimensionPixelSize(R.dimen.predicting_step_progress_expanded)

    /**
     * Kept so that a state change, a new animation or detaching can cancel the one still running;
     * null when none was started or after cancelAnimators.
     */
    private var heightAnimator: ValueAnimator? = null
    private var progressAnimator: ValueAnimator? = null

    init {
        // Inflates the step layout straight into this ConstraintLayout, so the child lookups below
        // must come after it.
        LayoutInflater.from(context).inflate(R.layout.view_predicting_step, this, true)
        tvLabel = findViewById(R.id.tv_label)
        ivCheck = findViewById(R.id.iv_check)
        tvPercent = findViewById(R.id.tv_percent)
        layoutProgress = findViewById(R.id.layout_progress)
        viewTrack = findViewById(R.id.view_track)
        viewFill = findViewById(R.id.view_fill)
    }

    fun setLabel(text: CharSequence) {
        tvLabel.text = text
    }

    fun showPending() {
        cancelAnimators()
        ivCheck.isGone = true
        tvPercent.isGone = true
        viewTrack.isVisible = true
        viewFill.isGone = true
        // Snaps to thin height with no animation and no callback.
        setProgressHeight(thinHeight, animate = false)
    }

    fun showActive(animateExpand: Boolean = true) {
        cancelAnimators()
        ivCheck.isGone = true
        tvPercent.isVisible = true
        // Resets to 0% so a reused view does not show an earlier value before animateProgress
        // starts.
        tvPercent.text = context.getString(R.string.predicting_percent, 0)
        viewTrack.isVisible = true
        viewFill.isVisible = true
        viewFill.setBackgroundResource(R.drawable.bg_predicting_step_fill)
        updateFillWidth(0)
        setProgressHeight(expandedHeight, animate = animateExpand)
    }

    /**
     * onEnd runs when the collapse finishes, or immediately when animateCollapse is false or the
     * bar is already thin.
     */
    fun showCompleted(animateCollapse: Boolean = true, onEnd: (() -> Unit)? = null) {
        cancelAnimators()
        ivCheck.isVisible = true
        tvPercent.isGone = true
        viewTrack.isGone = true
        viewFill.isVisible = true
        viewFill.setBackgroundResource(R.drawable.bg_predicting_step_complete)
        // Once the bar is laid out, the fill spans the whole track width.
        updateFillWidth(PROGRESS_MAX)
        setProgressHeight(thinHeight, animate = animateCollapse, onEnd = onEnd)
    }

    fun animateProgress(duration: Long, onEnd: () -> Unit) {
        // Only the progress animator is replaced here; an expand animation started by showActive
        // keeps running alongside it.
        progressAnimator?.cancel()
        progressAnimator = ValueAnimator.ofInt(0, PROGRESS_MAX).apply {
            this.duration = duration
            interpolator = DecelerateInterpolator()
            // Each frame writes the same value to the percent text and the fill width, e.g. 40
            // shows 40% and a fill of 40% of the track.
            addUpdateListener { animator ->
                val value = animator.animatedValue as Int
                tvPercent.text = context.getString(R.string.predicting_percent, value)
                updateFillWidth(value)
            }
            addListener { onEnd() }
            start()
        }
    }

    fun cancelAnimators() {
        heightAnimator?.cancel()
        progressAnimator?.cancel()
        heightAnimator = null
        progressAnimator = null
    }

    private fun setProgressHeight(targetHeight: Int, animate: Boolean, onEnd: (() -> Unit)? = null) {
        // Starts from the height the layout params hold now, so a collapse begun during an expand
        // continues from the current height.
        val startHeight = layoutProgress.layoutParams.height
        // No animator is created on this path, so onEnd runs synchronously before the method
        // returns.
        if (!animate || startHeight == targetHeight) {
            layoutProgress.layoutParams = layoutProgress.layoutParams.apply { height = targetHeight }
            layoutProgress.requestLayout()
            onEnd?.invoke()
            return
        }
        // Replaces any height animation still running so two animators never write the height at
        // the same time.
        heightAnimator?.cancel()
        heightAnimator = ValueAnimator.ofInt(startHeight, targetHeight).apply {
            duration = HEIGHT_ANIM_DURATION
            interpolator = DecelerateInterpolator()
            addUpdateListener { animator ->
                val value = animator.animatedValue as Int
                layoutProgress.layoutParams = layoutProgress.layoutParams.apply { height = value }
                layoutProgress.requestLayout()
            }
            addListener { onEnd?.invoke() }
            start()
        }
    }

    private fun updateFillWidth(progress: Int) {
        // Posted so the width is read after layout. Before the bar has been measured its width is
        // 0 and the update is dropped.
        layoutProgress.post {
            val trackWidth = layoutProgress.width
            if (trackWidth <= 0) return@post
            // Example: a 300 px track at 40 gives 120 px. A 50 px track at 1 gives 0.5, which
            // truncates to 0 and is raised to 1 so any nonzero progress shows a sliver.
            val fillWidth = (trackWidth * progress / 100f).toInt()
                .coerceAtLeast(if (progress > 0) 1 else 0)
            viewFill.layoutParams = viewFill.layoutParams.apply { width = fillWidth }
            viewFill.requestLayout()
        }
    }

    /**
     * AnimatorListener has four methods and is not a SAM type, so a lambda passed to addListener
     * binds to this extension, which acts only on onAnimationEnd.
     */
    private fun ValueAnimator.addListener(onEnd: () -> Unit) {
        addListener(object : android.animation.Animator.AnimatorListener {
            override fun onAnimationStart(animation: android.animation.Animator) = Unit
            override fun onAnimationEnd(animation: android.animation.Animator) = onEnd()
            override fun onAnimationCancel(animation: android.animation.Animator) = Unit
            override fun onAnimationRepeat(animation: android.animation.Animator) = Unit
        })
    }

    /**
     * Stops animators that would otherwise keep changing the layout params and text of a detached
     * view.
     */
    override fun onDetachedFromWindow() {
        cancelAnimators()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val PROGRESS_MAX = 100
        private const val HEIGHT_ANIM_DURATION = 280L
    }
}
