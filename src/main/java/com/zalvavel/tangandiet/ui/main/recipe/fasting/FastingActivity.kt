/*
 * Shows the fasting introduction screen: it fills included row bindings with fixed string
 * resources, highlights one substring in the lead and disclaimer texts, and animates the top bar
 * as the page scrolls. initData sizes the top bar, binds all content, forces both animation
 * progresses to zero, then posts a sync with the real scroll position once layout has run. Each
 * scroll event is turned into two progresses: a background and back-button crossfade between 116dp
 * and 224dp, then a title fade-in over the next 24dp. The start button may store a skip flag,
 * forwards the incoming extras to the start-time screen and closes this one. The reference bubble
 * is dismissed on scroll, on start and in onPause.
 */
package com.zalvavel.tangandiet.ui.main.recipe.fasting

import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import com.gyf.immersionbar.ImmersionBar
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityFastingBinding
import com.zalvavel.tangandiet.ui.welcome.WelcomeBubbleTipPopup

class FastingActivity : BaseActivity<ActivityFastingBinding>(ActivityFastingBinding::inflate) {

    override fun isDark(): Boolean = false

    /**
     * Toggled by the "don't show" row and read only when Start is pressed; it is written to
     * FastingIntroPrefs only when true, so unticking never clears a skip stored earlier.
     */
    private var dontShowAgain = false
    /**
     * The bubble currently shown, if any; every path that opens one dismisses the old one first,
     * so at most one is ever visible.
     */
    private var tipPopup: PopupWindow? = null

    override fun initData() {
        layoutFixedTopChrome()
        bindHeaderHighlights()
        bindSections()
        bindDisclaimer()
        applyChromeProgress(0f)
        applyTitleProgress(0f)
        // Posting waits until layout is done, so a scroll position restored by the system is
        // already in scrollY and the bar matches it.
        mBinding.scrollContent.post {
            updateTopChromeByScroll(mBinding.scrollContent.scrollY)
        }
    }

    override fun initListener() {
        mBinding.ivBackWhite.setOnClickListener { finish() }
        mBinding.ivBackBlack.setOnClickListener { finish() }
        mBinding.ivHealthTagInfo.setOnClickListener {
            showReferenceBubble(mBinding.ivHealthTagInfo)
        }

        mBinding.layoutDontShow.setOnClickListener {
            dontShowAgain = !dontShowAgain
            mBinding.ivDontShow.isSelected = dontShowAgain
        }
        mBinding.btnStart.setOnClickListener {
            tipPopup?.dismiss()
            if (dontShowAgain) {
                FastingIntroPrefs.setSkip(true)
            }
            // Extras of the intent that opened this screen are copied over, so the start-time
            // screen gets the same arguments; finish then drops the intro from the back stack.
            val startIntent = Intent(this, FastingStartTimeActivity::class.java).putExtras(bundleOf())
            intent.extras?.let { startIntent.putExtras(it) }
            startActivity(startIntent)
            finish()
        }

        // The bubble is anchored to a view that moves with the content, so it is closed as soon as
        // scrolling starts.
        mBinding.scrollContent.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            tipPopup?.dismiss()
            updateTopChromeByScroll(scrollY)
        })
    }

    override fun onPause() {
        // Clearing the reference here keeps the bubble from surviving past the pause, and the next
        // tap creates a fresh one.
        tipPopup?.dismiss()
        tipPopup = null
        super.onPause()
    }

    private fun showReferenceBubble(anchor: android.view.View) {
        tipPopup?.dismiss()
        tipPopup = WelcomeBubbleTipPopup.show(anchor, getString(R.string.fasting_intro_reference_tip))
    }

    /** 随滚动依次：顶栏背景淡入、返回键切换 → 标题淡入 */
    private var chromeBgProgress = -1f
    /**
     * The -1 starting values never equal a real progress, so the first applyChromeProgress and
     * applyTitleProgress calls always run and set the initial alphas.
     */
    private var chromeTitleProgress = -1f
    /**
     * Whether the status bar currently shows dark icons; it starts false and is changed only by
     * syncStatusBarIcons.
     */
    private var statusBarDarkFont = false

    /** 顶栏背景开始淡入、白色返回键开始淡出 */
    private val chromeFadeStartPx by lazy { dp(116f) }
    /** 白色返回键完全消失 */
    private val chromeFadeEndPx by lazy { dp(224f) }
    /** 标题淡入区间 */
    private val titleAppearRangePx by lazy { dp(24f) }
    /**
     * The title starts this far below its resting place and rises to zero offset as it fades in.
     */
    private val titleRisePx by lazy { dp(4f).toFloat() }

    /**
     * Example at density 2: the chrome window is 232..448px, so scrollY 340 gives 0.5, and
     * smoothStep keeps 0.5. The title window is 448..496px, so scrollY 472 gives 0.5, eased to
     * 0.875.
     */
    private fun updateTopChromeByScroll(scrollY: Int) {
        applyChromeProgress(smoothStep(scrollProgress(scrollY, chromeFadeStartPx, chromeFadeEndPx)))
        val titleStart = chromeFadeEndPx
        applyTitleProgress(easeOutProgress(scrollProgress(scrollY, titleStart, titleStart + titleAppearRangePx)))
    }

    /** 顶栏固定在状态栏下方，背景高度覆盖状态栏 */
    private fun layoutFixedTopChrome() {
        // The background is sized to cover the status bar plus the 44dp bar, while the bar row is
        // pushed down by the status bar height so its icons sit below the status bar.
        val statusBarH = statusBarHeightPx()
        val contentH = dp(44f)
        mBinding.vTopChromeBg.layoutParams = mBinding.vTopChromeBg.layoutParams.apply {
            height = statusBarH + contentH
        }
        (mBinding.layoutTopChrome.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = statusBarH
        }.also(mBinding.layoutTopChrome::setLayoutParams)
    }

    private fun statusBarHeightPx(): Int {
        // The height is read from the platform's own status_bar_height dimen; if that resource is
        // not found, 44dp is used instead.
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else dp(44f)
    }

    /**
     * The result is truncated toward zero, so 44dp at density 2.75 gives 121px.
     */
    private fun dp(value: Float): Int = (value * resources.displayMetrics.density).toInt()


    /**
     * Clamps to 0..1 outside the window; coerceAtLeast(1) stops a division by zero when start
     * equals end. Example: scrollY 300 with window 232..448 gives 68/216 ≈ 0.315.
     */
    private fun scrollProgress(scrollY: Int, startPx: Int, endPx: Int): Float {
        if (scrollY <= startPx) return 0f
        if (scrollY >= endPx) return 1f
        return (scrollY - startPx).toFloat() / (endPx - startPx).coerceAtLeast(1)
    }

    /**
     * Smoothstep eases in and out with zero slope at both ends, so 0.25 maps to 0.15625 and 0.5
     * stays 0.5.
     */
    private fun smoothStep(t: Float): Float {
        val x = t.coerceIn(0f, 1f)
        return x * x * (3f - 2f * x)
    }

    /**
     * Cubic ease-out moves fast at first and settles slowly: 0.25 maps to 1 - 0.75³ ≈ 0.578.
     */
    private fun easeOutProgress(t: Float): Float {
        val x = t.coerceIn(0f, 1f)
        return 1f - (1f - x).let { it * it * it }
    }

    private fun applyChromeProgress(bgProgress: Float) {
        // Skips the work when progress is unchanged, for example the repeated 0 or 1 values while
        // scrolling outside the window.
        if (bgProgress == chromeBgProgress) return
        chromeBgProgress = bgProgress
        mBinding.vTopChromeBg.alpha = bgProgress
        mBinding.ivBackWhite.alpha = 1f - bgProgress
        mBinding.ivBackBlack.alpha = bgProgress
        syncStatusBarIcons(bgProgress)
    }

    /**
     * Hysteresis: icons turn dark only at 0.58 or more and turn light again only at 0.42 or less,
     * so small scrolls near one threshold do not flip them back and forth.
     */
    private fun syncStatusBarIcons(bgProgress: Float) {
        val wantDarkStatusIcons = if (statusBarDarkFont) {
            bgProgress > 0.42f
        } else {
            bgProgress >= 0.58f
        }
        // ImmersionBar is re-initialized only when the wanted icon colour differs from the current
        // one.
        if (wantDarkStatusIcons == statusBarDarkFont) return
        statusBarDarkFont = wantDarkStatusIcons
        ImmersionBar.with(this, false).apply {
            statusBarDarkFont(wantDarkStatusIcons)
            init()
        }
    }

    private fun applyTitleProgress(progress: Float) {
        if (progress == chromeTitleProgress) return
        chromeTitleProgress = progress
        mBinding.tvBarTitle.alpha = progress
        // At progress 0 the title sits titleRisePx lower and is transparent; at 1 it is fully
        // opaque with no offset.
        mBinding.tvBarTitle.translationY = (1f - progress) * titleRisePx
    }

    private fun bindHeaderHighlights() {
        val fullText = getString(R.string.fasting_intro_lead)
        val highlight = getString(R.string.fasting_intro_lead_highlight)
        val spannable = SpannableString(fullText)
        // Only the first occurrence is styled, in white and bold; if the highlight is not found,
        // the lead is shown with no styling.
        val start = fullText.indexOf(highlight)
        if (start >= 0) {
            val end = start + highlight.length
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        mBinding.tvIntroLead.text = spannable
    }

    private fun bindSections() {
        // Each call fills one included row binding, so the number of rows here must match the rows
        // in the layout.
        bindSectionTitle(
            mBinding.sectionBenefitsTitle,
            R.string.fasting_intro_benefits_title,
            R.color.questionnaire_primary,
        )
        bindBenefit(
            mBinding.itemBenefit1,
            R.string.fasting_intro_benefit_1_emoji,
            R.string.fasting_intro_benefit_1_title,
            R.string.fasting_intro_benefit_1_desc,
        )
        bindBenefit(
            mBinding.itemBenefit2,
            R.string.fasting_intro_benefit_2_emoji,
            R.string.fasting_intro_benefit_2_title,
            R.string.fasting_intro_benefit_2_desc,
        )
        bindBenefit(
            mBinding.itemBenefit3,
            R.string.fasting_intro_benefit_3_emoji,
            R.string.fasting_intro_benefit_3_title,
            R.string.fasting_intro_benefit_3_desc,
        )
        bindBenefit(
            mBinding.itemBenefit4,
            R.string.fasting_intro_benefit_4_emoji,
            R.string.fasting_intro_benefit_4_title,
            R.string.fasting_intro_benefit_4_desc,
        )
        bindBenefit(
            mBinding.itemBenefit5,
            R.string.fasting_intro_benefit_5_emoji,
            R.string.fasting_intro_benefit_5_title,
            R.string.fasting_intro_benefit_5_desc,
        )

        bindSectionTitle(
            mBinding.sectionNotesTitle,
            R.string.fasting_intro_notes_title,
            R.color.fasting_intro_note_title,
        )
        bindNote(
            mBinding.itemNote1,
            R.string.fasting_intro_note_1_index,
            R.string.fasting_intro_note_1_title,
            R.string.fasting_intro_note_1_desc,
        )
        bindNote(
            mBinding.itemNote2,
            R.string.fasting_intro_note_2_index,
            R.string.fasting_intro_note_2_title,
            R.string.fasting_intro_note_2_desc,
        )
        bindNote(
            mBinding.itemNote3,
            R.string.fasting_intro_note_3_index,
            R.string.fasting_intro_note_3_title,
            R.string.fasting_intro_note_3_desc,
        )

        bindSectionTitle(
            mBinding.sectionUnsuitableTitle,
            R.string.fasting_intro_unsuitable_title,
            R.color.questionnaire_bmi_obese,
        )
        // 不适宜人群标题：16sp，行高 24sp
        mBinding.sectionUnsuitableTitle.tvSectionTitle.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            // The lineHeight setter exists only from API 28, so older devices keep the line height
            // set in the layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                lineHeight = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    24f,
                    resources.displayMetrics,
                ).toInt()
            }
        }
        // Ban rows take their number as a literal string, while note rows read theirs from string
        // resources.
        bindBan(mBinding.itemBan1, "1", R.string.fasting_intro_unsuitable_1)
        bindBan(mBinding.itemBan2, "2", R.string.fasting_intro_unsuitable_2)
        bindBan(mBinding.itemBan3, "3", R.string.fasting_intro_unsuitable_3)
        bindBan(mBinding.itemBan4, "4", R.string.fasting_intro_unsuitable_4)
        bindBan(mBinding.itemBan5, "5", R.string.fasting_intro_unsuitable_5)
        bindBan(mBinding.itemBan6, "6", R.string.fasting_intro_unsuitable_6)
        bindBan(mBinding.itemBan7, "7", R.string.fasting_intro_unsuitable_7)
    }

    private fun bindSectionTitle(
        titleBinding: com.zalvavel.tangandiet.databinding.ItemFastingIntroSectionTitleBinding,
        titleRes: Int,
        dashColorRes: Int,
    ) {
        titleBinding.tvSectionTitle.setText(titleRes)
        val dashColor = ContextCompat.getColor(this, dashColorRes)
        // Both dashes share one colour; only the right one is asked to fade outward toward its
        // end.
        titleBinding.dashSectionLeft.applyFastingIntroSectionDash(fadeOutwardToEnd = false, lineColor = dashColor)
        titleBinding.dashSectionRight.applyFastingIntroSectionDash(fadeOutwardToEnd = true, lineColor = dashColor)
    }

    private fun bindBenefit(
        itemBinding: com.zalvavel.tangandiet.databinding.ItemFastingIntroBenefitBinding,
        emojiRes: Int,
        titleRes: Int,
        descRes: Int,
    ) {
        itemBinding.tvEmoji.setText(emojiRes)
        itemBinding.tvTitle.setText(titleRes)
        itemBinding.tvDesc.setText(descRes)
    }

    private fun bindNote(
        itemBinding: com.zalvavel.tangandiet.databinding.ItemFastingIntroNoteBinding,
        indexRes: Int,
        titleRes: Int,
        descRes: Int,
    ) {
        itemBinding.tvIndex.setText(indexRes)
        itemBinding.tvTitle.setText(titleRes)
        itemBinding.tvDesc.setText(descRes)
    }

    private fun bindBan(
        itemBinding: com.zalvavel.tangandiet.databinding.ItemFastingIntroBanRowBinding,
        index: String,
        textRes: Int,
    ) {
        itemBinding.tvIndex.text = index
        itemBinding.tvText.setText(textRes)
    }

    private fun bindDisclaimer() {
        val fullText = getString(R.string.fasting_intro_disclaimer)
        val highlight = getString(R.string.fasting_intro_disclaimer_highlight)
        val spannable = SpannableString(fullText)
        // Same substring approach as the lead text, but the disclaimer highlight changes only the
        // colour, not the weight.
        val start = fullText.indexOf(highlight)
        if (start >= 0) {
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, R.color.questionnaire_title)),
                start,
                start + highlight.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        mBinding.tvDisclaimer.text = spannable
    }
}
