/*
 * Lets the user pick a height in centimetres on a wheel, with one entry for each whole centimetre
 * from 80 to 220. initData first sets the title, worded for another member when the host
 * PredictionActivity says so. It then asks BasicQuestionnaireData for a starting height within
 * that range and builds the wheel. The height is written back to BasicQuestionnaireData once at
 * setup and again on every wheel selection. initListener wires the back and bottom buttons to
 * questionnaire navigation.
 */
package com.zalvavel.tangandiet.ui.questionnaire.prediction.fragment

import android.graphics.Typeface
import androidx.core.content.ContextCompat
import com.contrarywind.view.WheelView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentPredictionHeightBinding
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireData
import com.zalvavel.tangandiet.ui.questionnaire.basic.bindQuestionnaireNavigation
import com.zalvavel.tangandiet.ui.questionnaire.basic.adapter.StringWheelAdapter
import com.zalvavel.tangandiet.ui.questionnaire.prediction.PredictionActivity
import com.zalvavel.tangandiet.ui.questionnaire.prediction.PredictionCopy

class PredictionHeightFragment :
    BaseFragment<FragmentPredictionHeightBinding>(FragmentPredictionHeightBinding::inflate) {

    /**
     * Only a placeholder until initData replaces it with the resolved height.
     */
    private var selectedHeight = BasicQuestionnaireData.defaultHeightCm()

    override fun initData() {
        applyPossessiveTitle()
        selectedHeight = BasicQuestionnaireData.resolvePickerHeightCm(MIN_HEIGHT, MAX_HEIGHT)
        setupHeightWheel()
    }

    override fun initListener() {
        bindQuestionnaireNavigation(mBinding.clTitle.ivBack, mBinding.tvBottom)
    }

    private fun applyPossessiveTitle() {
        // Any other host activity, or a false flag, gives forOther = false.
        val forOther = (activity as? PredictionActivity)?.isForOtherMember == true
        mBinding.tvTitle.text = PredictionCopy.string(
            requireContext(),
            R.string.questionnaire_height_title,
            forOther,
        )
    }

    private fun setupHeightWheel() {
        val heightList = (MIN_HEIGHT..MAX_HEIGHT).toList().map { "$it" }
        // A height missing from the list, for example 230, makes indexOf return -1, which is
        // raised to 0, so the wheel starts at 80.
        val selectedIndex = heightList.indexOf(selectedHeight.toString()).coerceAtLeast(0)

        mBinding.wheelHeight.apply {
            adapter = StringWheelAdapter(heightList)
            setItemsVisibleCount(VISIBLE_ITEM_COUNT)
            setCyclic(false)
            setAlphaGradient(true)
            setTextSize(20f)
            setLineSpacingMultiplier(LINE_SPACING_MULTIPLIER)
            setDividerColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
            setDividerType(WheelView.DividerType.FILL)
            setTextColorCenter(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.questionnaire_picker_normal,
                ),
            )
            setTypeface(Typeface.DEFAULT_BOLD)
            currentItem = selectedIndex
            setOnItemSelectedListener { index ->
                selectedHeight = heightList.getOrNull(index)?.toIntOrNull() ?: selectedHeight
                BasicQuestionnaireData.saveHeightCm(selectedHeight)
            }
        }
        // Stores the starting height even if the user never scrolls the wheel.
        BasicQuestionnaireData.saveHeightCm(selectedHeight)
    }

    companion object {
        private const val MIN_HEIGHT = 80
        private const val MAX_HEIGHT = 220
        private const val VISIBLE_ITEM_COUNT = 5
        private const val LINE_SPACING_MULTIPLIER = 2.2f
    }
}
