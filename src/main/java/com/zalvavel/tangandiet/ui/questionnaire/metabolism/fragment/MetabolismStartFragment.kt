/*
 * Builds the metabolism questionnaire start screen in one of two layouts, classic or onboarding,
 * chosen from the host activity when the view is created. On the classic layout it decides whether
 * to show the history entry and which button label to use: first from an intent extra, then from a
 * view-model query for a proxy user, then from the local countdown cache. On the onboarding layout
 * it hides that entry, may put a family member's name in the title and button, and appends an
 * inline icon to the description. A transparent hotspot is moved over that icon after layout and
 * opens a tip popup. Clicks go back, forward or to the history screen through the host activity.
 */
package com.zalvavel.tangandiet.ui.questionnaire.metabolism.fragment

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.FragmentMetabolismStartClassicBinding
import com.zalvavel.tangandiet.databinding.FragmentMetabolismStartOnboardingBinding
import com.zalvavel.tangandiet.databinding.TitleBarBlackBinding
import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireNavigator
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolicHistoryActivity
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismActivity
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismViewModel
import com.zalvavel.tangandiet.ui.welcome.WelcomeBubbleTipPopup

class MetabolismStartFragment : Fragment() {
    private var classicBinding: FragmentMetabolismStartClassicBinding? = null
    private var onboardingBinding: FragmentMetabolismStartOnboardingBinding? = null
    private val mViewModel: MetabolismViewModel by activityViewModels()
    /**
     * Set in onCreateView before any other callback; the titleBar and tvBottom getters use it to
     * pick which of the two bindings is non-null.
     */
    private var isOnboardingLayout: Boolean = false
    /**
     * Each click handler dismisses this popup first, so at most one popup stays referenced.
     */
    private var tipPopup: PopupWindow? = null
    /**
     * Character index of the icon placeholder in tvDesc's text, or -1 when no icon was added.
     */
    private var infoIconSpanStart = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Any host other than MetabolismActivity, or a false flag, gives the classic layout.
        isOnboardingLayout = (activity as? MetabolismActivity)?.useOnboardingStartLayout ?: false
        return if (isOnboardingLayout) {
            FragmentMetabolismStartOnboardingBinding.inflate(inflater, container, false).also {
                onboardingBinding = it
            }.root
        } else {
            FragmentMetabolismStartClassicBinding.inflate(inflater, container, false).also {
                classicBinding = it
            }.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindHistoryAndBottomCta()
        if (isOnboardingLayout) {
            bindDescWithInfoIcon()
        }
        bindListeners()
    }

    /**
     * These getters use !!, so they throw before onCreateView or after onDestroyView clears the
     * bindings.
     */
    private val titleBar: TitleBarBlackBinding
        get() = if (isOnboardingLayout) onboardingBinding!!.clTitle else classicBinding!!.clTitle
    private val tvBottom get() = if (isOnboardingLayout) onboardingBinding!!.tvBottom else classicBinding!!.tvBottom

    private fun bindListeners() {
        titleBar.ivBack.setOnClickListener {
            tipPopup?.dismiss()
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
        titleBar.tvRight.setOnClickListener {
            tipPopup?.dismiss()
            val proxyUserId = (activity as? MetabolismActivity)?.proxyUserId
            startActivity(MetabolicHistoryActivity.createIntent(requireContext(), proxyUserId))
        }
        tvBottom.setOnClickListener {
            tipPopup?.dismiss()
            (activity as? BasicQuestionnaireNavigator)?.goNextPage()
        }
        // The safe call means no listener is set in the classic layout, which has no hotspot.
        onboardingBinding?.vInfoAnchor?.setOnClickListener {
            tipPopup?.dismiss()
            tipPopup = WelcomeBubbleTipPopup.show(
                onboardingBinding!!.vInfoAnchor,
                getString(R.string.metabolism_start_reference_tip)
            )
        }
    }

    /**
     * 历史入口 + 底部 CTA：
     * - 经典版本：按是否填写过代谢问卷决定是否显示历史入口及底部按钮文案
     * - Onboarding：隐藏历史入口，按家庭成员添加场景设置文案
     */
    private fun bindHistoryAndBottomCta() {
        // Returning early means the history entry is never shown on the onboarding layout.
        if (isOnboardingLayout) {
            titleBar.tvRight.visibility = View.GONE
            bindFamilyAddOnboardingCopy()
            return
        }
        val right = titleBar.tvRight
        right.text = getString(R.string.metabolism_history_entry)
        right.setTextAppearance(R.style.n_14_B22D3130)
        right.setPadding(0, 0, 0, 0)
        // The entry starts hidden with the default label, and stays that way until one of the
        // sources below decides otherwise.
        right.visibility = View.GONE
        classicBinding?.tvBottom?.setText(R.string.metabolism_start_classic_button)
        val activity = activity as? MetabolismActivity
        val intent = activity?.intent
        // Sources are checked in order: intent extra, then proxy user lookup, then local cache,
        // and only the first that applies is used.
        if (intent != null && intent.hasExtra("extra_has_metabolic_history")) {
            applyHasFilledMetabolic(
                intent.getBooleanExtra("extra_has_metabolic_history", false)
            )
            return
        }
        val proxyUserId = activity?.proxyUserId
        if (!proxyUserId.isNullOrBlank()) {
            resolveProxyHistoryVisibility(proxyUserId)
            return
        }
        // A missing cache or a null update-days value both count as never filled.
        val hasFilledMetabolic = CountdownTimesCacheManager.load()?.metabolicQuestionnaireUpdateDays != null
        applyHasFilledMetabolic(hasFilledMetabolic)
    }

    private fun applyHasFilledMetabolic(hasFilledMetabolic: Boolean) {
        titleBar.tvRight.visibility = if (hasFilledMetabolic) View.VISIBLE else View.GONE
        classicBinding?.tvBottom?.setText(
            if (hasFilledMetabolic) {
                R.string.metabolism_start_classic_button_update
            } else {
                R.string.metabolism_start_classic_button
            }
        )
    }

    /**
     * Until the response arrives, the hidden entry and default label set earlier remain.
     */
    private fun resolveProxyHistoryVisibility(proxyUserId: String) {
        mViewModel.getMetabolicQuestionnaireHistory(1, 1, proxyUserId).observe(viewLifecycleOwner) { response ->
            if (!isAdded || view == null) return@observe
            // A null or unsuccessful response gives a null page, which ends up as "not filled".
            val page = response?.takeIf { it.isSuccess }?.data
            // 优先使用分页总数，缺失或为负时退回到条目数
            val total = page?.pagination?.total?.takeIf { it >= 0 }
            // Example: total 3 gives true, and total 0 gives false even when items is non-empty. A
            // total of -1 or null falls back to items, so two items give true.
            val hasFilledMetabolic = if (total != null) {
                total > 0
            } else {
                (page?.items?.size ?: 0) > 0
            }
            applyHasFilledMetabolic(hasFilledMetabolic)
        }
    }

    private fun bindFamilyAddOnboardingCopy() {
        val activity = activity as? MetabolismActivity ?: return
        // Outside the family-add case the layout's own title and button text are kept.
        if (!activity.isFromFamilyAdd()) return
        // A null or blank name is replaced by "TA" in both strings.
        val name = activity.familyAddMemberName?.takeIf { it.isNotBlank() } ?: "TA"
        titleBar.tvBarTitle.text = getString(R.string.metabolism_start_family_title, name)
        onboardingBinding?.tvBottom?.text = getString(R.string.metabolism_start_family_button, name)
    }

    /**
     * 段尾内联感叹号：
     * [SpannableStringBuilder] + [CenteredImageSpan]。
     * 热点 `vInfoAnchor` 在 [android.widget.TextView.post] 中按描述文字排版放到图标中心。
     */
    private fun bindDescWithInfoIcon() {
        val binding = onboardingBinding ?: return
        val descText = getString(R.string.metabolism_start_desc)
        val builder = SpannableStringBuilder(descText)
        val icon = ContextCompat.getDrawable(requireContext(), R.mipmap.icon_alert)?.mutate()
        if (icon != null) {
            val size = resources.getDimensionPixelSize(R.dimen.welcome1_info_icon_size)
            icon.setBounds(0, 0, size, size)
            // The placeholder is appended after the text, so its index equals descText.length. For
            // a 20-character description the span covers [20, 21).
            builder.append(SPACE_PLACEHOLDER_CHAR)
            infoIconSpanStart = descText.length
            builder.setSpan(
                CenteredImageSpan(icon),
                infoIconSpanStart,
                infoIconSpanStart + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            infoIconSpanStart = -1
            // With no drawable there is no icon to cover, so the hotspot is hidden.
            binding.vInfoAnchor.visibility = View.GONE
        }
        binding.tvDesc.text = builder
        // Posting defers positioning until tvDesc has been laid out; if its layout is still null
        // then, positionInfoAnchor returns without moving the hotspot.
        binding.tvDesc.post { positionInfoAnchor() }
    }

    /** 计算占位符在真实排版中的 x/y，把透明热点 view 平移到占位符中心。 */
    private fun positionInfoAnchor() {
        val binding = onboardingBinding ?: return
        val tv = binding.tvDesc
        val layout = tv.layout ?: return
        val start = infoIconSpanStart
        val textLen = tv.text?.length ?: 0
        // Hides the hotspot both when no icon was added (-1) and when the text no longer reaches
        // the stored index.
        if (start < 0 || start >= textLen) {
            binding.vInfoAnchor.visibility = View.GONE
            return
        }
        val iconSize = resources.getDimensionPixelSize(R.dimen.welcome1_info_icon_size)
        val line = layout.getLineForOffset(start)
        val charLeft = layout.getPrimaryHorizontal(start)
        // Vertical midpoint of the placeholder's line. Example: top 40 and bottom 80 give 60.
        val lineCenterY = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f
        val anchor = binding.vInfoAnchor
        // Before measurement the anchor's width and height can be 0, so the layout-params sizes
        // are used instead.
        val aw = if (anchor.width > 0) anchor.width else anchor.layoutParams.width
        val ah = if (anchor.height > 0) anchor.height else anchor.layoutParams.height
        anchor.visibility = View.VISIBLE
        // Centres the hotspot on the icon. Example: paddingStart 0, charLeft 100, iconSize 24 and
        // aw 40 give 100 + 12 - 20 = 92.
        anchor.translationX = tv.paddingStart + charLeft + iconSize / 2f - aw / 2f
        anchor.translationY = tv.paddingTop + lineCenterY - ah / 2f
    }

    override fun onDestroyView() {
        // Dismisses the popup and drops both bindings so nothing keeps the destroyed view
        // hierarchy.
        tipPopup?.dismiss()
        tipPopup = null
        onboardingBinding = null
        classicBinding = null
        super.onDestroyView()
    }

    /**
     * 让 [ImageSpan] 的图标在文字垂直中心处绘制。
     * 排版期由 positionInfoAnchor() 把 vInfoAnchor 移到占位符中心。
     */
    private class CenteredImageSpan(drawable: Drawable) : ImageSpan(drawable, 0) {
        override fun draw(
            canvas: Canvas,
            text: CharSequence?,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            val drawable = drawable
            val saveCount = canvas.save()
            try {
                val fm = paint.fontMetricsInt
                // The baseline y plus (descent + ascent) / 2 is the text's vertical centre, since
                // ascent is negative. Example: y 100, ascent -30 and descent 8 give 89, and a 24
                // px drawable is then drawn at 77.
                val transY = y + (fm.descent + fm.ascent) / 2 - drawable.bounds.height() / 2
                canvas.translate(x, transY.toFloat())
                drawable.draw(canvas)
            } finally {
                // Restores the canvas so the translation does not shift any later drawing.
                canvas.restoreToCount(saveCount)
            }
        }
    }

    companion object {
        /**
         * U+FFFC is the Unicode object replacement character, used here as the one character the
         * image span replaces.
         */
        private const val SPACE_PLACEHOLDER_CHAR = '\uFFFC'
    }
}
