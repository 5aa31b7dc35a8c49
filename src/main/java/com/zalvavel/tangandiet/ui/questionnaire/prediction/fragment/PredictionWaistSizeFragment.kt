/*
 * Lets the user pick a waist circumference in centimetres on two wheels, one for whole centimetres
 * from 50 to 150 and one for tenths, and requests a 21-day weight prediction on continue. initData
 * seeds the wheels from BasicQuestionnaireData, clamped to the wheel ranges, and then builds them.
 * Every wheel change writes the combined value back to BasicQuestionnaireData.waistCm. The
 * continue button saves the waist, starts the prediction on the activity-scoped
 * PredictionViewModel with the stored height and weight, and then moves to the next page.
 */
package com.zalvavel.tangandiet.ui.questionnaire.prediction.fragment

import android.graphics.Typeface
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.contrarywind.view.WheelView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentPredictionWaistSizeBinding
import com.zalvavel.tangandiet.models.record.WeightPrediction21dRequest
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireData
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireNavigator
import com.zalvavel.tangandiet.ui.questionnaire.basic.adapter.StringWheelAdapter
import com.zalvavel.tangandiet.ui.questionnaire.prediction.PredictionActivity
import com.zalvavel.tangandiet.ui.questionnaire.prediction.PredictionCopy
import com.zalvavel.tangandiet.ui.questionnaire.prediction.PredictionViewModel
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

/** Waist circumference picker; starts the 21-day weight prediction on continue. */
class PredictionWaistSizeFragment :
    BaseFragment<FragmentPredictionWaistSizeBinding>(
        FragmentPredictionWaistSizeBinding::inflate
    ) {

    /**
     * The ViewModel is scoped to the host activity, so the prediction started here lives in state
     * shared with other fragments of that activity.
     */
    private val mViewModel: PredictionViewModel by activityViewModels()

    private var selectedInteger = BasicQuestionnaireData.defaultWaistCm().toInt()
    private var selectedDecimal = 0

    override fun initData() {
        applyPossessiveTitle()
        // Splits the resolved waist into whole centimetres and its first decimal digit, each
        // clamped to its wheel; for example, 72.46 gives 72, and 724 % 10 gives 4, so the wheels
        // show 72.4.
        val (integerValue, decimalValue) = BasicQuestionnaireData.resolvePickerWaistCm(MIN_INTEGER.toFloat(), MAX_INTEGER.toFloat()).let { waist ->
            waist.toInt().coerceIn(MIN_INTEGER, MAX_INTEGER) to (((waist * 10).toInt()) % 10).coerceIn(0, 9)
        }
        selectedInteger = integerValue
        selectedDecimal = decimalValue
        setupWaistWheels()
    }

    private fun applyPossessiveTitle() {
        // Falls back to false when the host is not a PredictionActivity.
        val isOtherMember = (activity as? PredictionActivity)?.isForOtherMember == true
        mBinding.tvTitle.text = PredictionCopy.string(requireContext(), R.string.questionnaire_waist_title, isOtherMember)
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
        mBinding.tvBottom.setOnClickListener {
            // The waist is read from the wheels once, so the saved value and the value in the
            // request are the same.
            val waistCm = currentWaistCm()
            BasicQuestionnaireData.saveWaistRecorded(waistCm)
            mViewModel.startWeightPrediction21d(
                WeightPrediction21dRequest(
                    heightCm = BasicQuestionnaireData.heightCm.toFloat(),
                    weightKg = BasicQuestionnaireData.weightKg,
                    waistCm = waistCm,
                    userId = mViewModel.proxyUserId,
                )
            )
            (activity as? BasicQuestionnaireNavigator)?.goNextPage()
        }
    }

    private fun setupWaistWheels() {
        val integerValues = (MIN_INTEGER..MAX_INTEGER).map { it.toString() }
        val decimalValues = (0..9).map { it.toString() }
        val textColor = ContextCompat.getColor(requireContext(), R.color.questionnaire_picker_normal)
        // Wheel items start at MIN_INTEGER, so the index is the value minus 50 (72 is index 22); a
        // value not found in the list falls back to the first item.
        val integerIndex = integerValues.indexOf(selectedInteger.toString()).coerceAtLeast(0)

        configureWheel(mBinding.wheelInteger, integerValues, integerIndex, textColor) {
            // Turns the wheel index back into centimetres, so index 22 becomes 72.
            selectedInteger = it + MIN_INTEGER
            BasicQuestionnaireData.waistCm = currentWaistCm()
        }
        configureWheel(mBinding.wheelDecimal, decimalValues, selectedDecimal, textColor) {
            selectedDecimal = it
            BasicQuestionnaireData.waistCm = currentWaistCm()
        }
        // Writes the initial value once, so BasicQuestionnaireData holds the shown waist even if
        // neither wheel is moved.
        BasicQuestionnaireData.waistCm = currentWaistCm()
    }

    private fun configureWheel(
        wheel: WheelView,
        values: List<String>,
        current: Int,
        typeColor: Int,
        onSelected: (Int) -> Unit,
    ) {
        wheel.adapter = StringWheelAdapter(values)
        wheel.setItemsVisibleCount(VISIBLE_ITEM_COUNT)
        // The wheels are not cyclic, so scrolling stops at the first and last items instead of
        // wrapping.
        wheel.setCyclic(false)
        wheel.setAlphaGradient(true)
        wheel.setTextSize(20f)
        wheel.setLineSpacingMultiplier(LINE_SPACING_MULTIPLIER)
        wheel.setDividerColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
        wheel.setDividerType(WheelView.DividerType.FILL)
        wheel.setTextColorCenter(typeColor)
        wheel.setTypeface(Typeface.DEFAULT_BOLD)
        wheel.currentItem = current
        wheel.setOnItemSelectedListener { index -> onSelected(index) }
    }

    /**
     * Combines both wheels; for example, 72 and 4 give 72.4.
     */
    private fun currentWaistCm(): Float = selectedInteger + selectedDecimal / 10f

    companion object {
        /**
         * Both bounds are inclusive, giving 101 whole-centimetre items.
         */
        private const val MIN_INTEGER = 50
        private const val MAX_INTEGER = 150
        private const val VISIBLE_ITEM_COUNT = 5
        private const val LINE_SPACING_MULTIPLIER = 2.2f
    }
}
