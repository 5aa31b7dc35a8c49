/*
 * Shows a bottom sheet after a weight entry, in one of two modes picked by `feedback.isAway`. The
 * positive mode shows a Lottie hero, the metrics, and either one close button or a back/share
 * pair. The away mode uses a fixed-height sheet with a static image, reason chips, a note field
 * and skip/submit buttons. The companion `show()` drops empty feedback before building the dialog;
 * `onCreate` then binds the view, clips the corners, fills content and wires buttons in that
 * order. In away mode, `selectedReasons`, `noteText` and `submitting` are shared state that
 * together decide whether submit is enabled, and `onDismiss` stops the animation before firing
 * `onClosed`.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.content.Context
import android.content.Intent
import android.graphics.Outline
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogWeightFeedbackBinding
import com.zalvavel.tangandiet.models.me.WeightFeedback
import com.zalvavel.tangandiet.network.HttpErrorManager
import com.zalvavel.tangandiet.ui.dialog.AppBottomPopupView
import com.zalvavel.tangandiet.ui.main.recipe.dialog.RecipeMealCheckinExtraInputDialog

import java.util.Locale

import kotlinx.coroutines.launch

/**
 * 体重记录后反馈弹窗，按 [WeightFeedback.isAway] 渲染正向或偏离目标样式。
 */
class WeightFeedbackDialog(
    context: Context,
    private val feedback: WeightFeedback,
    private val userId: String? = null
) : AppBottomPopupView(context) {

    /**
     * Bound in `onCreate`; `navigationBarPaddingTargets`, `onShow` and `onDismiss` check
     * `isInitialized` so they do nothing before binding.
     */
    private lateinit var mBinding: DialogWeightFeedbackBinding

    /**
     * `onDismiss` clears this field before invoking it, so a callback fires at most once even if
     * dismiss runs again.
     */
    var onClosed: (() -> Unit)? = null
    /**
     * True while a submit request is in flight; it disables the submit button and makes
     * `submitReasons` return early.
     */
    private var submitting = false
    /**
     * Keyed by chip text in tap order; that order is kept in the list sent to the server, and
     * identical option texts collapse to one entry.
     */
    private val selectedReasons = linkedSetOf<String>()
    private var noteText = ""

    private val repository = BodyMetricsRepository()

    override fun getImplLayoutId(): Int = R.layout.dialog_weight_feedback

    /**
     * In away mode both height overrides return the same screen-clamped value, so the sheet is
     * exactly that tall.
     */
    override fun getPopupHeight(): Int = if (feedback.isAway) awaySheetHeightPx() else 0

    override fun getMaxHeight(): Int =
        if (feedback.isAway) awaySheetHeightPx() else super.getMaxHeight()

    /**
     * Empty until `mBinding` exists, so padding refresh only ever targets `layoutSheet` after
     * binding.
     */
    override fun navigationBarPaddingTargets(): List<ConstraintLayout> = listOfNotNull(
        if (::mBinding.isInitialized) mBinding.layoutSheet else null
    )

    /**
     * `mBinding` must be bound first because every later step reads it.
     */
    override fun onCreate() {
        super.onCreate()
        mBinding = DialogWeightFeedbackBinding.bind(popupImplView)
        refreshNavigationBarPadding()
        applyTopCorners()
        bindContent()
        bindActions()
    }

    /** bottomPopupContainer 无 Card 圆角，由 ConstraintLayout 裁切顶部两角。 */
    private fun applyTopCorners() {
        // The outline rect runs `radius` past the view's bottom, so only the top two corners fall
        // inside and get rounded. For a 400px-tall sheet with a 48px radius, the rect spans 0..448
        // and the bottom corners are clipped away.
        bottomPopupContainer.background = null
        val radius = 16.dp.toFloat()
        mBinding.layoutSheet.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val w = view.width
                val h = view.height
                // Before layout the size is zero, so the outline is left unset rather than given
                // an empty rect.
                if (w <= 0 || h <= 0) return
                outline.setRoundRect(0, 0, w, h + radius.toInt(), radius)
            }
        }
        mBinding.layoutSheet.clipToOutline = true
    }

    private fun bindContent() {
        val accentColor = resolveAccentColor()
        val away = feedback.isAway
        val goalReached = feedback.isGoalReached
        // Away shows no animation (static image instead), a reached goal plays `done.json`, and
        // any other positive result plays `improve.json`.
        val lottiePath = if (away) null
        else if (goalReached) "done.json"
        else "improve.json"

        mBinding.viewHeaderBand.setBackgroundResource(
            if (away) R.drawable.bg_weight_feedback_sheet_away
            else R.drawable.bg_weight_feedback_sheet_positive
        )
        mBinding.layoutMetrics.setBackgroundResource(
            if (away) R.drawable.bg_weight_feedback_metrics_away
            else R.drawable.bg_weight_feedback_metrics_positive
        )

        if (lottiePath != null) {
            // done / improve 动画圆心对齐弧顶，上方溢出部分由顶部 padding 容纳
            mBinding.ivHero.visibility = View.GONE
            mBinding.lottieHero.visibility = View.VISIBLE
            // Centres the animation on the arc peak. For the 277dp goal hero the radius is about
            // 138dp, so the top margin is about 93 − 138 = −45dp, and about 45dp of top padding
            // holds the overflow. For the 112dp hero the radius is 56dp, so the bleed is coerced
            // to 0 and the margin is +37dp.
            val size = (if (goalReached) GOAL_HERO_SIZE_DP else HERO_SIZE_DP).dp
            val radius = size / 2
            val topBleed = (radius - CURVE_PEAK_DP.dp).coerceAtLeast(0)
            popupImplView.setPadding(
                0,
                topBleed,
                0,
                popupImplView.paddingBottom,
            )
            (popupImplView as? ViewGroup)?.clipToPadding = false
            (bottomPopupContainer as? ViewGroup)?.apply {
                clipChildren = false
                clipToPadding = false
            }
            val lp = mBinding.lottieHero.layoutParams as ConstraintLayout.LayoutParams
            lp.width = size
            lp.height = size
            lp.topMargin = CURVE_PEAK_DP.dp - radius
            mBinding.lottieHero.layoutParams = lp
            mBinding.lottieHero.setAnimation(lottiePath)
            // Loaded once and held paused on frame 0; `onShow` starts playback, so the animation
            // begins only when the sheet appears.
            mBinding.lottieHero.repeatCount = 0
            mBinding.lottieHero.progress = 0f
            mBinding.lottieHero.pauseAnimation()
        } else {
            // Stops any animation on the hidden Lottie view so only the static away image is
            // shown.
            mBinding.lottieHero.cancelAnimation()
            mBinding.lottieHero.visibility = View.GONE
            mBinding.ivHero.visibility = View.VISIBLE
            mBinding.ivHero.setImageResource(R.mipmap.img_weight_feedback_away)
        }
        mBinding.tvHeadline.text = feedback.headline.orEmpty()
        mBinding.tvSubtext.text = feedback.subtext.orEmpty()

        mBinding.tvMetricCurrent.setTextColor(accentColor)
        mBinding.tvMetricChange.setTextColor(accentColor)
        mBinding.tvMetricRemaining.setTextColor(accentColor)

        mBinding.tvMetricCurrent.text = formatKg(feedback.currentWeightKg)
        mBinding.tvMetricChange.text = formatSignedKg(feedback.weightChangeKg)

        // The remaining row and its divider appear only when the goal is not reached and a
        // remaining value exists.
        val showRemaining = !goalReached && feedback.remainingToGoalKg != null
        mBinding.dividerRemaining.visibility = if (showRemaining) View.VISIBLE else View.GONE
        mBinding.layoutMetricRemaining.visibility = if (showRemaining) View.VISIBLE else View.GONE
        if (showRemaining) {
            mBinding.tvMetricRemaining.text = formatKg(feedback.remainingToGoalKg)
        }

        mBinding.layoutAway.visibility = if (away) View.VISIBLE else View.GONE
        if (away) {
            stretchAwaySheet()
            bindReasons()
            syncNoteDisplay()
            mBinding.layoutNote.setOnClickListener { showNoteInputDialog() }
            mBinding.tvNote.setOnClickListener { showNoteInputDialog() }
        }

        // Two buttons for away (skip/submit) or for a reached goal that may share a poster;
        // otherwise a single primary button.
        val showDualActions = away || (goalReached && feedback.canShareGoalPoster)
        mBinding.btnPrimary.visibility = if (showDualActions) View.GONE else View.VISIBLE
        mBinding.layoutDualActions.visibility = if (showDualActions) View.VISIBLE else View.GONE

        if (away) {
            pinAwayActions()
            mBinding.btnSecondary.setText(R.string.weight_feedback_skip)
            mBinding.btnDualPrimary.setText(R.string.weight_feedback_submit)
            updateAwaySubmitEnabled()
        } else if (goalReached && feedback.canShareGoalPoster) {
            // Only away pins its actions to the bottom; the other two layouts stack actions right
            // under the content.
            packAdaptiveActions(mBinding.layoutDualActions)
            mBinding.btnSecondary.setText(R.string.weight_feedback_back)
            mBinding.btnDualPrimary.setText(R.string.weight_feedback_share)
            mBinding.btnDualPrimary.isEnabled = true
            mBinding.btnDualPrimary.alpha = 1f
        } else {
            packAdaptiveActions(mBinding.btnPrimary)
        }
    }

    /** 操作区紧跟 scroll_body，固定间距。 */
    private fun packAdaptiveActions(actions: View) {
        // Anchors the actions below `scroll_body` with a fixed gap and drops the bottom
        // constraint, so the sheet wraps its content.
        val lp = actions.layoutParams as ConstraintLayout.LayoutParams
        lp.topMargin = METRICS_TO_ACTIONS_GAP_DP.dp
        lp.topToBottom = R.id.scroll_body
        lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        lp.verticalBias = 0f
        actions.layoutParams = lp
    }

    /** away：操作贴底，距备注区固定间距。 */
    private fun pinAwayActions() {
        // With top and bottom both constrained and bias 1, the actions sit at the sheet bottom
        // while the margin keeps at least the note gap above them.
        val lp = mBinding.layoutDualActions.layoutParams as ConstraintLayout.LayoutParams
        lp.topMargin = NOTE_TO_ACTIONS_GAP_DP.dp
        lp.topToBottom = R.id.scroll_body
        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        lp.verticalBias = 1f
        mBinding.layoutDualActions.layoutParams = lp
    }

    private fun bindReasons() {
        // Trims options and drops blank ones; if the list is null or nothing survives,
        // `fallbackReasonOptions()` supplies the chips.
        val options = feedback.reasonOptions
            ?.map { it.trim() }
            ?.filter { it.isNotEmpty() }
            ?.takeIf { it.isNotEmpty() }
            ?: feedback.fallbackReasonOptions()

        val inflater = LayoutInflater.from(context)
        val hGap = 8.dp
        val rowH = 40.dp
        mBinding.layoutReasons.removeAllViews()

        // Lays chips out in rows of `REASON_COLUMNS`. For five options the rows hold 3 and 2, and
        // the short row gets one weighted empty spacer so its chips keep the same width as the
        // first row's.
        options.chunked(REASON_COLUMNS).forEachIndexed { rowIndex, rowOptions ->
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // The horizontal chip gap is reused as the vertical gap between rows.
                    if (rowIndex > 0) topMargin = hGap
                }
            }

            rowOptions.forEachIndexed { index, reason ->
                val chip = inflater.inflate(R.layout.item_weight_feedback_reason, row, false) as TextView
                chip.text = reason
                chip.isSelected = false
                chip.setTextAppearance(R.style.n_13_802D3130)
                // Toggles selection and text style together, records the choice by its text, then
                // recomputes whether submit is enabled.
                chip.setOnClickListener {
                    if (chip.isSelected) {
                        selectedReasons.remove(reason)
                        chip.isSelected = false
                        chip.setTextAppearance(R.style.n_13_802D3130)
                    } else {
                        selectedReasons.add(reason)
                        chip.isSelected = true
                        chip.setTextAppearance(R.style.m_13_F59D1B)
                    }
                    updateAwaySubmitEnabled()
                }
                row.addView(
                    chip,
                    LinearLayout.LayoutParams(0, rowH, 1f).apply {
                        if (index > 0) marginStart = hGap
                    }
                )
            }
            // Spacers always carry a start margin because they follow at least one chip in the
            // row.
            repeat(REASON_COLUMNS - rowOptions.size) {
                row.addView(
                    View(context),
                    LinearLayout.LayoutParams(0, rowH, 1f).apply {
                        marginStart = hGap
                    }
                )
            }
            mBinding.layoutReasons.addView(row)
        }
    }

    /** away 固定底部高度，备注区可拉伸填满空白，操作区贴底。 */
    private fun stretchAwaySheet() {
        val height = awaySheetHeightPx()
        // Forces the popup's three outer views to the fixed away height, creating layout params if
        // a view has none.
        listOf(popupContentView, bottomPopupContainer, popupImplView).forEach { view ->
            view.layoutParams = (view.layoutParams ?: ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
            )).apply {
                this.height = height
            }
        }
        // The sheet, content and scroll body are then chained with `MATCH_CONSTRAINT`, so the
        // scroll area fills everything between the curve cap and the action barrier.
        val sheetLp = mBinding.layoutSheet.layoutParams as ConstraintLayout.LayoutParams
        sheetLp.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        sheetLp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        sheetLp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        mBinding.layoutSheet.layoutParams = sheetLp

        val contentLp = mBinding.layoutContent.layoutParams as ConstraintLayout.LayoutParams
        contentLp.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        contentLp.topToBottom = R.id.iv_curve_cap
        contentLp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        mBinding.layoutContent.layoutParams = contentLp

        mBinding.scrollBody.isFillViewport = true
        val scrollLp = mBinding.scrollBody.layoutParams as ConstraintLayout.LayoutParams
        scrollLp.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        scrollLp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        scrollLp.bottomToTop = R.id.barrier_actions
        mBinding.scrollBody.layoutParams = scrollLp

        // Posted so it runs after layout has given `scrollBody` a real height.
        mBinding.scrollBody.post {
            syncAwayScrollMinHeight()
        }
    }

    /** 让 ScrollView 的子视图至少填满视口高度。 */
    private fun syncAwayScrollMinHeight() {
        // Does nothing if there is no child or the viewport is not yet measured, and only writes
        // the minimum height when it changed.
        val child = mBinding.scrollBody.getChildAt(0) ?: return
        val viewport = mBinding.scrollBody.height
        if (viewport <= 0) return
        if (child.minimumHeight != viewport) {
            child.minimumHeight = viewport
        }
    }

    /**
     * Caps the fixed away height at the screen height; on a screen shorter than 754dp the sheet
     * becomes full-screen height.
     */
    private fun awaySheetHeightPx(): Int = AWAY_SHEET_HEIGHT_DP.dp
        .coerceAtMost(resources.displayMetrics.heightPixels)

    /**
     * Converts dp to pixels, truncating any fraction through `toInt`.
     */
    private val Int.dp: Int
        get() = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            toFloat(),
            resources.displayMetrics
        ).toInt()

    private fun bindActions() {
        mBinding.ivClose.setOnClickListener { dismiss() }
        mBinding.btnPrimary.setOnClickListener { dismiss() }
        mBinding.btnSecondary.setOnClickListener { dismiss() }
        // Away submits; a shareable reached goal opens the poster only after the dismiss finishes;
        // any other case just closes.
        mBinding.btnDualPrimary.setOnClickListener {
            when {
                feedback.isAway -> submitReasons()
                feedback.canShareGoalPoster -> dismissWith { shareGoalAchievementPoster() }
                else -> dismiss()
            }
        }
    }

    private fun syncNoteDisplay() {
        mBinding.tvNote.text = noteText
        // The count uses the raw length including spaces, while `updateAwaySubmitEnabled` checks
        // the trimmed text.
        mBinding.tvNoteCount.text = context.getString(R.string.weight_feedback_note_count, noteText.length)
        updateAwaySubmitEnabled()
    }

    /** 达成目标：打开分享页的目标达成海报。 */
    private fun shareGoalAchievementPoster() {
        // `userId` is passed even when null, alongside the flag that selects the goal poster.
        context.startActivity(
            Intent(context, WeightShareActivity::class.java)
                .putExtra(WeightShareActivity.EXTRA_WEIGHT_GOAL, true)
                .putExtra(WeightShareActivity.EXTRA_PROXY_USER_ID, userId)
        )
    }

    private fun showNoteInputDialog() {
        val dialog = RecipeMealCheckinExtraInputDialog(
            context,
            noteText,
            R.string.weight_feedback_note_hint
        )
        // A confirmed edit replaces the whole note, then refreshes the text, the count and the
        // submit state.
        dialog.onConfirm = { text ->
            noteText = text
            syncNoteDisplay()
        }
        XPopup.Builder(context)
            .enableDrag(false)
            .autoOpenSoftInput(true)
            .moveUpToKeyboard(true)
            .asCustom(dialog)
            .show()
    }

    /**
     * Does nothing outside away mode. Submit is enabled only with a chosen reason or a non-blank
     * note and no request in flight; otherwise it is dimmed to 0.3 alpha.
     */
    private fun updateAwaySubmitEnabled() {
        if (!feedback.isAway) return
        val hasInput = selectedReasons.isNotEmpty() || noteText.trim().isNotEmpty()
        val enabled = hasInput && !submitting
        mBinding.btnDualPrimary.isEnabled = enabled
        mBinding.btnDualPrimary.alpha = if (enabled) 1f else 0.3f
    }

    private fun submitReasons() {
        if (submitting) return
        // A missing or blank record id makes submit silently do nothing.
        val recordId = feedback.recordId?.takeIf { it.isNotBlank() } ?: return
        val note = noteText.trim()
        val reasons = selectedReasons.toList()
        if (reasons.isEmpty() && note.isEmpty()) {
            Toaster.showShort(R.string.weight_feedback_submit_empty)
            return
        }
        // Without a `LifecycleOwner` context there is nowhere to run the request, so it returns
        // before setting `submitting`.
        val owner = context as? LifecycleOwner ?: return
        submitting = true
        updateAwaySubmitEnabled()
        owner.lifecycleScope.launch {
            try {
                // Empty reasons or an empty note are sent as null instead of empty values.
                val response = repository.postWeightFeedbackReasons(
                    recordId,
                    reasons.takeIf { it.isNotEmpty() },
                    note.takeIf { it.isNotEmpty() },
                    userId
                )
                // Only an explicit success toasts and closes the sheet. A null or failed response
                // shows the server message, or the default failure text when that message is
                // blank.
                if (response?.isSuccess == true) {
                    Toaster.showShort(R.string.weight_feedback_submit_ok)
                    dismiss()
                } else {
                    val msg = response?.message?.takeIf { it.isNotBlank() }
                        ?: context.getString(R.string.weight_feedback_submit_failed)
                    Toaster.showShort(msg)
                }
            } catch (e: Exception) {
                HttpErrorManager.dealHttpError(e)
            } finally {
                // Runs on success, failure and exception alike, so the button is always re-enabled
                // once the request ends.
                submitting = false
                updateAwaySubmitEnabled()
            }
        }
    }

    private fun resolveAccentColor(): Int {
        // Red accent for away, primary colour for positive; it is applied to all three metric
        // values.
        val colorRes = if (feedback.isAway) {
            R.color.constitution_risk_red
        } else {
            R.color.questionnaire_primary
        }
        return ContextCompat.getColor(context, colorRes)
    }

    private fun formatKg(value: Float?): String {
        if (value == null) return "--"
        // Uses one decimal with a `.` separator, e.g. 62.0 → "62.0" inside the kg string; null
        // shows "--".
        val num = String.format(Locale.CHINA, "%.1f", value)
        return context.getString(R.string.weight_feedback_kg, num)
    }

    private fun formatSignedKg(value: Float?): String {
        if (value == null) return "--"
        // Values under 0.05 in magnitude would round to 0.0 or -0.0, so they print as a plain "0".
        // Otherwise an explicit sign is added, e.g. 0.8 → "+0.8" and -1.5 → "-1.5".
        if (kotlin.math.abs(value) < 0.05f) {
            return context.getString(R.string.weight_feedback_kg, "0")
        }
        val sign = if (value > 0f) "+" else "-"
        val body = String.format(Locale.CHINA, "%.1f", kotlin.math.abs(value))
        return context.getString(R.string.weight_feedback_kg, "$sign$body")
    }

    override fun onShow() {
        super.onShow()
        // Plays only when the Lottie view is visible, which is true only in the two positive
        // modes.
        if (::mBinding.isInitialized && mBinding.lottieHero.visibility == View.VISIBLE) {
            mBinding.lottieHero.playAnimation()
        }
    }

    override fun onDismiss() {
        if (::mBinding.isInitialized) {
            mBinding.lottieHero.cancelAnimation()
        }
        // The callback is taken and cleared before `super.onDismiss()` and run after it, so it
        // fires once, after dismissal handling.
        val callback = onClosed
        onClosed = null
        super.onDismiss()
        callback?.invoke()
    }

    companion object {
        private const val HERO_SIZE_DP = 112
        private const val GOAL_HERO_SIZE_DP = 277
        /** 动画圆心所在的半弧顶高度 */
        private const val CURVE_PEAK_DP = 93
        /** away 弹窗固定高度 */
        private const val AWAY_SHEET_HEIGHT_DP = 754
        /** 非 away 时内容区到操作区顶部的间距 */
        private const val METRICS_TO_ACTIONS_GAP_DP = 60
        /** away 备注区到操作区顶部的间距 */
        private const val NOTE_TO_ACTIONS_GAP_DP = 24
        private const val REASON_COLUMNS = 3

        fun show(
            context: Context,
            feedback: WeightFeedback?,
            userId: String? = null,
            onClosed: (() -> Unit)? = null
        ) {
            // For null feedback, or feedback with neither a headline nor a record id, no sheet is
            // shown, but `onClosed` still runs so the caller's flow continues.
            val data = feedback ?: run {
                onClosed?.invoke()
                return
            }
            if (data.headline.isNullOrBlank() && data.recordId.isNullOrBlank()) {
                onClosed?.invoke()
                return
            }

            val dialog = WeightFeedbackDialog(context, data, userId).apply {
                this.onClosed = onClosed
            }
            // The sheet ignores outside taps but closes on back; keyboard shifting is off here,
            // while the note dialog enables its own.
            XPopup.Builder(context)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(true)
                .moveUpToKeyboard(false)
                .asCustom(dialog)
                .show()
        }
    }
}
