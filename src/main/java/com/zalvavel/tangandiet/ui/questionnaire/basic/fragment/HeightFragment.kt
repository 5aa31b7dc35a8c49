/*
 * Shows a non-cyclic wheel of heights from 80 to 220 cm and returns the chosen height to the host
 * activity. initData sets texts by host type, takes the starting height from an in-range argument
 * or else the clamped shared heightCm, and builds the wheel, whose listener keeps selectedHeight
 * current. In the questionnaire flow, onResume moves the wheel when the shared height has changed
 * since it was last seen. The bottom button writes selectedHeight to
 * BasicQuestionnaireData.heightCm, then passes it to a HeightSelectionHost or advances the
 * navigator.
 */
package com.zalvavel.tangandiet.ui.questionnaire.basic.fragment

import android.graphics.Typeface
import android.os.Bundle
import com.contrarywind.view.WheelView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentHeightBinding
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyMemberLocalPickerActivity
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireData
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireNavigator
import com.zalvavel.tangandiet.ui.questionnaire.basic.HeightSelectionHost
import com.zalvavel.tangandiet.ui.questionnaire.basic.adapter.StringWheelAdapter
import androidx.core.content.ContextCompat

class HeightFragment : BaseFragment<FragmentHeightBinding>(FragmentHeightBinding::inflate) {

    companion object {
        private const val ARG_INITIAL_HEIGHT = "initial_height"
        /**
         * This range fixes the wheel list at 141 entries, where index = height − 80; for example,
         * 175 is at index 95.
         */
        private const val MIN_HEIGHT = 80
        private const val MAX_HEIGHT = 220
        private const val VISIBLE_ITEM_COUNT = 5
        private const val LINE_SPACING_MULTIPLIER = 2.2f

        fun newInstance(initialHeight: Int?): HeightFragment {
            return HeightFragment().apply {
                arguments = Bundle().apply {
                    // A null height leaves the key unset, so resolveInitialHeight falls back to
                    // the shared value.
                    initialHeight?.let { putInt(ARG_INITIAL_HEIGHT, it) }
                }
            }
        }
    }

    private var selectedHeight = BasicQuestionnaireData.defaultHeightCm()
    /**
     * Holds the clamped shared height from the last check, so onResume reacts only when the shared
     * value itself changes and not when the user has scrolled away.
     */
    private var lastSeenStoredHeight = BasicQuestionnaireData.defaultHeightCm()
    private val heights by lazy { (MIN_HEIGHT..MAX_HEIGHT).map { it.toString() } }

    override fun initData() {
        if (activity is HeightSelectionHost) {
            // A profile host relabels the bottom button as a confirm action.
            mBinding.tvBottom.setText(R.string.profile_confirm)
        }
        (activity as? FamilyMemberLocalPickerActivity)?.let { host ->
            mBinding.tvTitle.setText(
                if (host.usesTaTitle()) {
                    R.string.family_member_height_title
                } else {
                    R.string.family_self_height_title
                },
            )
            mBinding.tvSubtitle.setText(R.string.family_member_height_subtitle)
        } ?: run {
            mBinding.tvSubtitle.setText(R.string.questionnaire_height_subtitle)
        }
        // The baseline is recorded during setup, so a following onResume with an unchanged shared
        // height leaves the wheel alone.
        lastSeenStoredHeight = BasicQuestionnaireData.heightCm.coerceIn(MIN_HEIGHT, MAX_HEIGHT)
        selectedHeight = resolveInitialHeight()
        setupHeightWheel(selectedHeight)
    }

    override fun onResume() {
        super.onResume()
        if (activity !is HeightSelectionHost) {
            // In the questionnaire flow, the shared height may change while this page is not
            // resumed, so the wheel is moved to match it when the stored value has changed. Host
            // edits keep their own starting value.
            val fromQuestionnaire = BasicQuestionnaireData.heightCm.coerceIn(MIN_HEIGHT, MAX_HEIGHT)
            val storedChanged = fromQuestionnaire != lastSeenStoredHeight
            lastSeenStoredHeight = fromQuestionnaire
            // Example: the last seen value is 170 and the user scrolls to 175. If another page
            // sets 160, the wheel jumps to 160. If the shared value stays 170, the user's 175 is
            // kept.
            if (storedChanged && fromQuestionnaire != selectedHeight) {
                selectedHeight = fromQuestionnaire
                updateHeightWheelSelection(fromQuestionnaire)
            }
        }
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener {
            when (val nav = activity) {
                is HeightSelectionHost -> activity?.finish()
                is BasicQuestionnaireNavigator -> nav.goPreviousPage()
            }
        }

        mBinding.tvBottom.setOnClickListener {
            // The height is stored in both flows before dispatch, so the host or the next page
            // sees the new value.
            BasicQuestionnaireData.heightCm = selectedHeight
            when (val nav = activity) {
                is HeightSelectionHost -> nav.onHeightSelected(selectedHeight)
                is BasicQuestionnaireNavigator -> nav.goNextPage()
            }
        }
    }

    private fun resolveInitialHeight(): Int {
        // Bundle.getInt returns 0 for a missing key, and 0 fails the range check, so an absent
        // argument falls back to the clamped shared height.
        val fromArgs = arguments?.getInt(ARG_INITIAL_HEIGHT)
            ?.takeIf { it in MIN_HEIGHT..MAX_HEIGHT }
        return fromArgs ?: BasicQuestionnaireData.heightCm.coerceIn(MIN_HEIGHT, MAX_HEIGHT)
    }

    private fun setupHeightWheel(defaultHeight: Int) {
        // A string not found gives −1, which coerceAtLeast turns into the first entry (80).
        // Callers pass clamped values, so the index is normally found.
        val initialIndex = heights.indexOf(defaultHeight.toString()).coerceAtLeast(0)

        mBinding.wheelHeight.apply {
            adapter = StringWheelAdapter(heights)
            setItemsVisibleCount(VISIBLE_ITEM_COUNT)
            setCyclic(false)
            setAlphaGradient(true)
            setTextSize(20f)
            setLineSpacingMultiplier(LINE_SPACING_MULTIPLIER)
            setDividerColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
            setDividerType(WheelView.DividerType.FILL)
            setTextColorCenter(ContextCompat.getColor(requireContext(), R.color.questionnaire_picker_normal))
            setTypeface(Typeface.DEFAULT_BOLD)
            setCurrentItem(initialIndex)
            // An index outside the list keeps the previous selection instead of clearing it.
            setOnItemSelectedListener { index ->
                selectedHeight = heights.getOrNull(index)?.toIntOrNull() ?: selectedHeight
            }
        }
        // selectedHeight is set from the initial index so it matches the displayed item even
        // before any scroll.
        selectedHeight = heights.getOrNull(initialIndex)?.toIntOrNull() ?: defaultHeight
    }

    private fun updateHeightWheelSelection(height: Int) {
        val index = heights.indexOf(height.toString()).coerceAtLeast(0)
        mBinding.wheelHeight.setCurrentItem(index)
        // selectedHeight is assigned directly, so the new value holds without waiting for the
        // wheel listener.
        selectedHeight = height
    }
}
