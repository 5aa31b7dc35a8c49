/*
 * Lets the user pick a body weight on two wheels, whole kilograms from 20 to 200 plus one decimal
 * digit, and writes the combined value to BasicQuestionnaireData. initData sets the title, reads
 * the stored weight and splits it into the two selection fields, and only then builds the wheels
 * so they open on that value. Every wheel change rebuilds the weight from both fields and saves
 * it.
 */
package com.zalvavel.tangandiet.ui.questionnaire.prediction.fragment

import android.graphics.Typeface

import androidx.core.content.ContextCompat

import com.contrarywind.view.WheelView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentPredictionWeightBinding
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireData
import com.zalvavel.tangandiet.ui.questionnaire.basic.bindQuestionnaireNavigation
import com.zalvavel.tangandiet.ui.questionnaire.basic.adapter.StringWheelAdapter
import com.zalvavel.tangandiet.ui.questionnaire.prediction.PredictionActivity
import com.zalvavel.tangandiet.ui.questionnaire.prediction.PredictionCopy

/** 体重选择页：整数滚轮 20–200 公斤，小数滚轮 0–9 */
class PredictionWeightFragment :
    BaseFragment<FragmentPredictionWeightBinding>(FragmentPredictionWeightBinding::inflate) {

    /**
     * Truncated default weight; initData replaces it before the wheels are built.
     */
    private var selectedInteger = BasicQuestionnaireData.defaultWeightKg().toInt()
    private var selectedDecimal = 0

    override fun initData() {
        applyPossessiveTitle()
        val storedWeightKg = BasicQuestionnaireData.resolvePickerWeightKg(
            20f,
            200f
        )
        // Example: a stored 72.5 gives 72 here and 725 % 10 = 5 below. Both values are clamped to
        // the wheel ranges so the wheel indices stay valid.
        selectedInteger = storedWeightKg.toInt().coerceIn(MIN_INTEGER, MAX_INTEGER)
        selectedDecimal = ((storedWeightKg * 10).toInt() % 10).coerceIn(0, 9)
        setupWeightWheels()
    }

    private fun applyPossessiveTitle() {
        // True only when the host is a PredictionActivity with isForOtherMember set; any other
        // host gets the default wording.
        val forOther = (activity as? PredictionActivity)?.isForOtherMember == true
        mBinding.tvTitle.text = PredictionCopy.string(
            requireContext(),
            R.string.questionnaire_weight_title,
            forOther
        )
    }

    override fun initListener() {
        bindQuestionnaireNavigation(mBinding.clTitle.ivBack, mBinding.tvBottom)
    }

    private fun setupWeightWheels() {
        val integerItems = (MIN_INTEGER..MAX_INTEGER).map { it.toString() }
        val decimalItems = (0..9).map { it.toString() }
        // Items start at MIN_INTEGER, so the index is selectedInteger - MIN_INTEGER (72 gives 52).
        // A value missing from the list falls back to the first item.
        val initialInteger = integerItems.indexOf(selectedInteger.toString()).coerceAtLeast(0)
        // Decimal items are 0 to 9 in order, so each digit is its own index.
        val initialDecimal = selectedDecimal

        // The position maps back to kilograms with the same MIN_INTEGER offset. Each change saves
        // the full weight, not just this wheel's part.
        configureWheel(mBinding.wheelInteger, integerItems, initialInteger) { position ->
            selectedInteger = MIN_INTEGER + position
            BasicQuestionnaireData.saveWeightKg(currentWeightKg())
        }

        configureWheel(mBinding.wheelDecimal, decimalItems, initialDecimal) { position ->
            selectedDecimal = position
            BasicQuestionnaireData.saveWeightKg(currentWeightKg())
        }

        // Saves once after setup so the preselected weight is stored even if neither wheel is
        // moved.
        BasicQuestionnaireData.saveWeightKg(currentWeightKg())
    }

    private fun configureWheel(
        wheel: WheelView,
        items: List<String>,
        defaultIndex: Int,
        onSelected: (Int) -> Unit
    ) {
        wheel.adapter = StringWheelAdapter(items)
        wheel.setItemsVisibleCount(VISIBLE_ITEM_COUNT)
        wheel.setCyclic(false)
        wheel.setAlphaGradient(true)
        wheel.setTextSize(20f)
        wheel.setLineSpacingMultiplier(LINE_SPACING_MULTIPLIER)
        wheel.setDividerColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
        wheel.setDividerType(WheelView.DividerType.FILL)
        wheel.setTextColorCenter(ContextCompat.getColor(requireContext(), R.color.questionnaire_picker_normal))
        wheel.setTypeface(Typeface.DEFAULT_BOLD)
        wheel.currentItem = defaultIndex
        wheel.setOnItemSelectedListener { position ->
            onSelected(position)
        }
    }

    /**
     * Whole kilograms plus the digit as tenths, e.g. 72 and 5 give 72.5.
     */
    private fun currentWeightKg(): Float = selectedInteger + (selectedDecimal / 10f)

    companion object {
        private const val MIN_INTEGER = 20
        private const val MAX_INTEGER = 200
        private const val VISIBLE_ITEM_COUNT = 5
        private const val LINE_SPACING_MULTIPLIER = 2.2f
    }
}
