/*
 * Shows a fixed-height bottom sheet that introduces fasting: it fills static text sections from
 * string resources, fades in a top bar as the content scrolls, and on Start launches
 * FastingStartTimeActivity with any extras the caller passed. onCreate binds the view, wires the
 * listeners and puts the top chrome in its unscrolled state, and the scroll listener then drives
 * updateTopChromeByScroll. That method maps the scroll offset to two eased progress values, which
 * are cached so that repeated values skip view writes. tipPopup is shared by the bubble, scroll,
 * Start and dismiss paths, and a new bubble always closes the old one, so at most one is open.
 */
package com.zalvavel.tangandiet.ui.main.recipe.fasting

import android.content.Context
import android.content.Intent
import android.graphics.Outline
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogFastingIntroBinding
import com.zalvavel.tangandiet.databinding.ItemFastingIntroBanRowBinding
import com.zalvavel.tangandiet.databinding.ItemFastingIntroBenefitBinding
import com.zalvavel.tangandiet.databinding.ItemFastingIntroNoteBinding
import com.zalvavel.tangandiet.databinding.ItemFastingIntroSectionTitleBinding
import com.zalvavel.tangandiet.ui.dialog.AppBottomPopupView
import com.zalvavel.tangandiet.ui.welcome.WelcomeBubbleTipPopup

class FastingIntroDialog(
    context: Context,
    private val startExtras: Bundle? = null,
) : AppBottomPopupView(context) {

    private lateinit var mBinding: DialogFastingIntroBinding
    /**
     * Toggled by the "don't show" row and read only when Start is tapped, so closing the sheet any
     * other way never saves it.
     */
    private var dontShowAgain = false
    /**
     * The reference bubble that is open now, or null; every path that scrolls, leaves or reopens
     * the bubble dismisses it first.
     */
    private var tipPopup: PopupWindow? = null

    /**
     * Both start at -1 so that the first apply call with 0 in onCreate never matches the cache and
     * always writes the views.
     */
    private var chromeBgProgress = -1f
    private var chromeTitleProgress = -1f

    /**
     * The background fades over scroll offsets from 80dp to 180dp, and the title animates over the
     * next 24dp; at density 3 that is 240 to 540 px, then 540 to 612 px.
     */
    private val chromeFadeStartPx by lazy { dp(80f) }
    private val chromeFadeEndPx by lazy { dp(180f) }
    private val titleAppearRangePx by lazy { dp(24f) }
    private val titleRisePx by lazy { dp(4f).toFloat() }

    override fun getImplLayoutId(): Int = R.layout.dialog_fasting_intro

    /**
     * Height and max height are the same fixed value, so the sheet opens at exactly that size
     * whatever its content.
     */
    override fun getPopupHeight(): Int = sheetHeightPx()

    override fun getMaxHeight(): Int = sheetHeightPx()

    /**
     * Returns an empty list until onCreate has bound mBinding, so an earlier call does not throw.
     */
    override fun navigationBarPaddingTargets(): List<View> =
        listOfNotNull(if (::mBinding.isInitialized) mBinding.layoutBottomBar else null)

    override fun onCreate() {
        super.onCreate()
        // Must come first, because every later step reads mBinding.
        mBinding = DialogFastingIntroBinding.bind(popupImplView)
        applyTopCorners()
        bindHeaderHighlights()
        bindSections()
        bindDisclaimer()
        // Unscrolled state: transparent bar, white close icon visible, title hidden and lowered.
        applyChromeBgProgress(0f)
        applyTitleAppearProgress(0f)

        mBinding.ivCloseWhite.setOnClickListener { dismiss() }
        mBinding.ivCloseBlack.setOnClickListener { dismiss() }
        mBinding.ivHealthTagInfo.setOnClickListener {
            showReferenceBubble(mBinding.ivHealthTagInfo)
        }
        mBinding.layoutDontShow.setOnClickListener {
            dontShowAgain = !dontShowAgain
            mBinding.ivDontShow.isSelected = dontShowAgain
        }
        mBinding.btnStart.setOnClickListener {
            tipPopup?.dismiss()
            // The skip preference is written only here, and only when the box is checked.
            if (dontShowAgain) {
                FastingIntroPrefs.setSkip(true)
            }
            val params = bundleOf()
            context.startActivity(
                Intent(context, FastingStartTimeActivity::class.java)
                    .putExtras(params)
                    .apply {
                        // Copies the caller's extras, such as those built by extrasFromRescue,
                        // into the launch intent.
                        startExtras?.let(::putExtras)
                    },
            )
            dismiss()
        }
        // Each scroll event closes the reference bubble and recomputes the chrome from the new
        // offset.
        mBinding.scrollContent.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                tipPopup?.dismiss()
                updateTopChromeByScroll(scrollY)
            },
        )
        // Posted so it runs after the pending layout, making the chrome match the scrollY held
        // then even if no scroll event ever fires.
        mBinding.scrollContent.post {
            updateTopChromeByScroll(mBinding.scrollContent.scrollY)
        }
        refreshNavigationBarPadding()
        // 禁用拖拽手势
        bottomPopupContainer.enableDrag(false)
    }

    /**
     * Closes the bubble before the base teardown so it does not outlive the sheet.
     */
    override fun onDismiss() {
        tipPopup?.dismiss()
        tipPopup = null
        super.onDismiss()
    }

    /**
     * Truncates toward zero; at density 2.75, 754dp gives 2073 px.
     */
    private fun sheetHeightPx(): Int =
        (SHEET_HEIGHT_DP * resources.displayMetrics.density).toInt()

    private fun applyTopCorners() {
        // The container's own background is removed, so only the clipped sheet's shape is drawn.
        bottomPopupContainer.background = null
        val radiusPx = dp(16f).toFloat()
        mBinding.layoutSheet.outlineProvider = object : ViewOutlineProvider() {
            // The outline runs one radius past the bottom edge, so the bottom corners fall outside
            // the view and only the top corners show as rounded; at density 3 the radius is 48 px.
            override fun getOutline(view: View, outline: Outline) {
                // 底部向外延伸一个圆角半径，只保留顶部圆角
                outline.setRoundRect(0, 0, view.width, (view.height + radiusPx).toInt(), radiusPx)
            }
        }
        // Without this the outline would only shape shadows, and the content would still draw
        // square corners.
        mBinding.layoutSheet.clipToOutline = true
    }

    private fun showReferenceBubble(anchor: View) {
        tipPopup?.dismiss()
        val text = context.getString(R.string.fasting_intro_reference_tip)
        tipPopup = WelcomeBubbleTipPopup.show(anchor, text)
    }

    private fun updateTopChromeByScroll(scrollY: Int) {
        // At density 3 with scrollY 390, progress is (390-240)/300 = 0.5 and smoothStep keeps 0.5;
        // the title range only starts once the background is fully opaque, and at scrollY 576 it
        // gives 0.5, eased to 0.875.
        val bgT = scrollProgress(scrollY, chromeFadeStartPx, chromeFadeEndPx).smoothStep()
        applyChromeBgProgress(bgT)
        val titleT = easeOutProgress(
            scrollProgress(scrollY, chromeFadeEndPx, chromeFadeEndPx + titleAppearRangePx),
        )
        applyTitleAppearProgress(titleT)
    }

    /**
     * Truncates, so small fractional results round down to whole pixels.
     */
    private fun dp(value: Float): Int =
        (value * resources.displayMetrics.density).toInt()

    /**
     * coerceAtLeast(1) keeps the division defined if start and end are equal; the first two
     * branches already clamp the result to 0..1.
     */
    private fun scrollProgress(scrollY: Int, startPx: Int, endPx: Int): Float = when {
        scrollY <= startPx -> 0f
        scrollY >= endPx -> 1f
        else -> (scrollY - startPx).toFloat() / (endPx - startPx).coerceAtLeast(1)
    }

    /**
     * Smoothstep 3t²−2t³, with flat ends so the fade starts and stops gently; t = 0.25 gives
     * 0.15625.
     */
    private fun Float.smoothStep(): Float {
        val t = coerceIn(0f, 1f)
        return t * t * (3f - 2f * t)
    }

    /**
     * Cubic ease-out, fast at first then settling; t = 0.5 gives 1 − 0.125 = 0.875.
     */
    private fun easeOutProgress(t: Float): Float {
        val x = 1f - t.coerceIn(0f, 1f)
        return 1f - x * x * x
    }

    private fun applyChromeBgProgress(progress: Float) {
        // An exact float match skips the view writes, which happens on every scroll event outside
        // the fade range, where progress stays at 0 or 1.
        if (progress == chromeBgProgress) return
        chromeBgProgress = progress
        mBinding.vTopChromeBg.alpha = progress
        // The two close icons cross-fade, their alphas always adding up to 1.
        mBinding.ivCloseWhite.alpha = 1f - progress
        mBinding.ivCloseBlack.alpha = progress
    }

    private fun applyTitleAppearProgress(progress: Float) {
        if (progress == chromeTitleProgress) return
        chromeTitleProgress = progress
        mBinding.tvBarTitle.alpha = progress
        // At progress 0 the title sits titleRisePx below its place, and at 1 it rests there.
        mBinding.tvBarTitle.translationY = (1f - progress) * titleRisePx
    }

    private fun bindHeaderHighlights() {
        val leadText = context.getString(R.string.fasting_intro_lead)
        val highlight = context.getString(R.string.fasting_intro_lead_highlight)
        mBinding.tvIntroLead.text = SpannableString(leadText).apply {
            // Only the first occurrence is styled; if the highlight is not found, the lead is
            // shown plain.
            val start = leadText.indexOf(highlight)
            if (start >= 0) {
                val end = start + highlight.length
                setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }
        }
    }

    /**
     * Sections are bound in a fixed order with fixed counts of 5 benefits, 3 notes and 7
     * unsuitable rows, each matching a view in the layout, so adding an item needs both a layout
     * view and a call here.
     */
    private fun bindSections() {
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
        // Only the unsuitable section title is enlarged to 16sp; its 24sp line height is set only
        // on API 28 and above, where TextView gained setLineHeight.
        mBinding.sectionUnsuitableTitle.tvSectionTitle.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                lineHeight = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    24f,
                    this@FastingIntroDialog.resources.displayMetrics,
                ).toInt()
            }
        }
        // These row numbers are literal strings, unlike the note indexes, which come from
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
        section: ItemFastingIntroSectionTitleBinding,
        titleRes: Int,
        dashColorRes: Int,
    ) {
        section.tvSectionTitle.setText(titleRes)
        val dashColor = ContextCompat.getColor(context, dashColorRes)
        // Both dashes get the same color and differ only in the side flag.
        section.dashSectionLeft.applyFastingIntroSectionDash(true, dashColor)
        section.dashSectionRight.applyFastingIntroSectionDash(false, dashColor)
    }

    private fun bindBenefit(
        item: ItemFastingIntroBenefitBinding,
        emojiRes: Int,
        titleRes: Int,
        descRes: Int,
    ) {
        item.tvEmoji.setText(emojiRes)
        item.tvTitle.setText(titleRes)
        item.tvDesc.setText(descRes)
    }

    private fun bindNote(item: ItemFastingIntroNoteBinding, indexRes: Int, titleRes: Int, descRes: Int) {
        item.tvIndex.setText(indexRes)
        item.tvTitle.setText(titleRes)
        item.tvDesc.setText(descRes)
    }

    private fun bindBan(item: ItemFastingIntroBanRowBinding, index: String, textRes: Int) {
        item.tvIndex.text = index
        item.tvText.setText(textRes)
    }

    private fun bindDisclaimer() {
        val text = context.getString(R.string.fasting_intro_disclaimer)
        val highlight = context.getString(R.string.fasting_intro_disclaimer_highlight)
        mBinding.tvDisclaimer.text = SpannableString(text).apply {
            // Unlike the lead text, this highlight changes only the color and adds no bold.
            val start = text.indexOf(highlight)
            if (start >= 0) {
                setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(context, R.color.questionnaire_title),
                    ),
                    start,
                    start + highlight.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }
        }
    }

    companion object {
        private const val SHEET_HEIGHT_DP = 754

        /**
         * Dragging is turned off here and again on the container in onCreate; a tap outside
         * dismisses the sheet.
         */
        fun show(context: Context, extras: Bundle? = null) {
            XPopup.Builder(context)
                .enableDrag(false)
                .dismissOnTouchOutside(true)
                .asCustom(FastingIntroDialog(context, extras))
                .show()
        }

        /**
         * Builds the extras through a throwaway Intent so the activity's own helpers choose the
         * keys; if they add nothing, Intent.extras is null and an empty Bundle is returned.
         */
        fun extrasFromRescue(
            rescue: FastingRescueDayHelper.TodayRescueDay?,
            familyGroupId: String? = null,
        ): Bundle =
            Intent().apply {
                FastingStartTimeActivity.applyRescueDayExtras(this, rescue)
                FastingStartTimeActivity.applyFamilyGroupId(this, familyGroupId)
            }.extras ?: Bundle()
    }
}
