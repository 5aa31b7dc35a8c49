/*
 * Shows a two-wheel weight picker (whole kilograms 20–200 and tenths 0–9) with a BMI card, and
 * saves the chosen weight when the bottom button is tapped. The chosen value lives in
 * selectedInteger and selectedDecimal. The wheel listeners write those two fields and redraw the
 * BMI card from them and a height taken from the arguments or from BasicQuestionnaireData. The
 * host activity's type decides what happens next: a WeightSelectionHost receives the weight and is
 * finished on back, while a BasicQuestionnaireNavigator pages forward or back. The BMI tip popup
 * is dismissed on every navigation and when the view is destroyed.
 */
package com.zalvavel.tangandiet.ui.questionnaire.basic.fragment

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentWeightBinding
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyMemberLocalPickerActivity
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireData
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireNavigator
import com.zalvavel.tangandiet.ui.questionnaire.basic.WeightSelectionHost
import com.zalvavel.tangandiet.ui.questionnaire.basic.adapter.StringWheelAdapter
import com.zalvavel.tangandiet.ui.welcome.WelcomeBubbleTipPopup
import com.contrarywind.view.WheelView
import java.util.Locale

class WeightFragment : BaseFragment<FragmentWeightBinding>(FragmentWeightBinding::inflate) {

    private var selectedInteger = BasicQuestionnaireData.defaultWeightKg().toInt()
    private var selectedDecimal = 0
    /**
     * Baseline for onResume, which moves the wheels only when the stored weight differs from this
     * snapshot.
     */
    private var lastSeenStoredWeight = BasicQuestionnaireData.weightKg
    private var tipPopup: PopupWindow? = null

    /**
     * Texts change with the host: a WeightSelectionHost gets the confirm label, and a
     * FamilyMemberLocalPickerActivity gets family titles chosen by usesTaTitle. The selection is
     * resolved before the wheels are built, because setupWeightWheels reads it for the starting
     * indexes.
     */
    override fun initData() {
        if (activity is WeightSelectionHost) {
            mBinding.tvBottom.setText(R.string.profile_confirm)
        }
        val localPicker = activity as? FamilyMemberLocalPickerActivity
        if (localPicker != null) {
            mBinding.tvTitle.setText(
                if (localPicker.usesTaTitle()) R.string.family_member_weight_title else R.string.family_self_weight_title,
            )
            mBinding.tvSubtitle.setText(R.string.family_member_weight_subtitle)
        }
        // Re-read here so a value saved between construction and view creation is not later seen
        // as a change.
        lastSeenStoredWeight = BasicQuestionnaireData.weightKg
        applyWeightDefaults()
        setupWeightWheels()
        updateBmiCard()
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener {
            tipPopup?.dismiss()
            if (activity is WeightSelectionHost) {
                activity?.finish()
            } else if (activity is BasicQuestionnaireNavigator) {
                (activity as BasicQuestionnaireNavigator).goPreviousPage()
            }
        }

        mBinding.ivBmiInfo.setOnClickListener {
            showBmiReferenceBubble(mBinding.ivBmiInfo)
        }

        // The weight is saved before the host is told, so the next page reads the new value. A
        // host of neither type only gets the save.
        mBinding.tvBottom.setOnClickListener {
            tipPopup?.dismiss()
            val weightKg = currentWeightKg().toFloat()
            BasicQuestionnaireData.saveWeightKg(weightKg)
            when (val host = activity) {
                is WeightSelectionHost -> host.onWeightSelected(weightKg)
                is BasicQuestionnaireNavigator -> host.goNextPage()
            }
        }
    }

    override fun onDestroyView() {
        tipPopup?.dismiss()
        tipPopup = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Outside the selection host, the stored weight may have changed on another page, so the
        // wheels are moved when the stored value has changed and differs from them.
        if (activity is WeightSelectionHost) return
        // Comparing against the last snapshot rather than the wheels keeps an unsaved wheel
        // position when nothing was stored meanwhile. When an initial-weight argument exists,
        // weightDefaults returns that argument instead of the stored weight.
        val storedChanged = BasicQuestionnaireData.weightKg != lastSeenStoredWeight
        lastSeenStoredWeight = BasicQuestionnaireData.weightKg
        val (nextInteger, nextDecimal) = weightDefaults()
        if (storedChanged && (nextInteger != selectedInteger || nextDecimal != selectedDecimal)) {
            selectedInteger = nextInteger
            selectedDecimal = nextDecimal
            updateWeightWheelSelection(selectedInteger, selectedDecimal)
        }
        // Redrawn on every resume, because the stored height may have changed on another page.
        updateBmiCard()
    }

    private fun applyWeightDefaults() {
        val (integer, decimal) = weightDefaults()
        selectedInteger = integer
        selectedDecimal = decimal
    }

    // Splits the initial (or stored) weight into the whole kilograms and tenths shown on the two wheels.
    private fun weightDefaults(): Pair<Int, Int> {
        // A missing key yields the NaN default, and NaN or non-positive values fall through to the
        // stored weight.
        val initialKg = arguments?.getFloat(ARG_INITIAL_WEIGHT, Float.NaN)?.takeIf { !it.isNaN() && it > 0f }
        val storedKg = initialKg ?: BasicQuestionnaireData.weightKg
        // Worked example: 72.5 kg gives integer 72 and (725 % 10) = 5, so (72, 5). A value of 250
        // kg is clamped to 200 with tenths 0.
        val integer = storedKg.toInt().coerceIn(MIN_INTEGER, MAX_INTEGER)
        val decimal = ((storedKg * 10f).toInt() % 10).coerceIn(0, 9)
        return integer to decimal
    }

    private fun setupWeightWheels() {
        val numbers = (MIN_INTEGER..MAX_INTEGER).map { it.toString() }
        val decimals = (0..9).map { it.toString() }

        // The list is MIN_INTEGER..MAX_INTEGER in order, so 65 kg lands at index 45. The listener
        // maps an index back by adding MIN_INTEGER.
        val initialIntegerIndex = numbers.indexOf(selectedInteger.toString()).coerceAtLeast(0)
        // The tenths list is 0..9, so the digit is its own index.
        val initialDecimalIndex = selectedDecimal

        configureWheel(mBinding.wheelInteger, numbers, initialIntegerIndex) {
            selectedInteger = MIN_INTEGER + it
            updateBmiCard()
        }
        configureWheel(mBinding.wheelDecimal, decimals, initialDecimalIndex) {
            selectedDecimal = it
            updateBmiCard()
        }
    }

    /**
     * Sets the wheel positions directly to match values already assigned by onResume.
     */
    private fun updateWeightWheelSelection(integer: Int, decimal: Int) {
        val integerIndex = (integer - MIN_INTEGER).coerceAtLeast(0)
        mBinding.wheelInteger.currentItem = integerIndex
        mBinding.wheelDecimal.currentItem = decimal
    }

    private fun configureWheel(
        wheel: WheelView,
        items: List<String>,
        defaultIndex: Int,
        onSelected: (Int) -> Unit,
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
        // The starting index is set after the adapter, so it refers to the new items. The listener
        // receives a list index, which each caller converts into its own field.
        wheel.currentItem = defaultIndex
        wheel.setOnItemSelectedListener { index ->
            onSelected(index)
        }
    }

    /**
     * Worked example: integer 65 and tenths 3 give 65 + 3 / 10.0 = 65.3.
     */
    private fun currentWeightKg(): Double = selectedInteger + selectedDecimal / 10.0

    private fun updateBmiCard() {
        val heightCm = resolveHeightCmForBmi()
        // A height of zero or less hides both the card and its disclaimer instead of dividing by
        // zero.
        if (heightCm <= 0) {
            mBinding.tvBmiDisclaimer.isVisible = false
            mBinding.llBmi.isVisible = false
            return
        }

        val heightM = heightCm / 100.0
        // Worked example: 65.3 kg at 170 cm gives 65.3 / (1.7 × 1.7) ≈ 22.6, which falls in the
        // normal band.
        val bmi = currentWeightKg() / (heightM * heightM)
        val bmiInfo = resolveBmiInfo(bmi)

        mBinding.tvBmiDisclaimer.isVisible = true
        mBinding.llBmi.isVisible = true
        applyBmiBackground(bmiInfo)
        applyBmiSummary(bmi, bmiInfo)
        val descRes = when {
            // Only the obese band sets descResTa, so every other band keeps its default of 0 and
            // falls back to descRes.
            isProxyMemberFill() && bmiInfo.descResTa != 0 -> bmiInfo.descResTa
            else -> bmiInfo.descRes
        }
        mBinding.tvBmiDesc.setText(descRes)
        mBinding.tvBmiDesc.setTextColor(ContextCompat.getColor(requireContext(), bmiInfo.descColorRes))
    }

    private fun resolveHeightCmForBmi(): Int {
        val args = arguments
        // An argument takes precedence even when it is 0, which hides the card instead of using
        // the stored height. newInstance clamps negative heights to 0 and omits the key when the
        // height is null.
        return if (args != null && args.containsKey(ARG_BMI_HEIGHT_CM)) {
            args.getInt(ARG_BMI_HEIGHT_CM, 0)
        } else {
            BasicQuestionnaireData.heightCm
        }
    }

    private fun applyBmiSummary(bmi: Double, bmiInfo: BmiInfo) {
        // The formatted value is searched for in the summary, so bolding still matches when the
        // locale uses a comma separator.
        val bmiValue = String.format(Locale.getDefault(), "%.1f", bmi)
        val levelText = getString(bmiInfo.levelRes)
        val summary = getString(
            when {
                isProxyMemberFill() -> R.string.questionnaire_bmi_summary_ta
                else -> R.string.questionnaire_bmi_summary
            },
            bmiValue,
            levelText,
        )
        val spannable = SpannableString(summary)
        val boldColor = ContextCompat.getColor(requireContext(), bmiInfo.textColorRes)
        applyBoldSpan(spannable, summary, bmiValue)
        applyBoldSpan(spannable, summary, levelText)
        mBinding.tvBmiSummary.text = spannable
        // The whole summary takes the band's colour, and only the value and the level text are
        // bold.
        mBinding.tvBmiSummary.setTextColor(boldColor)
    }

    private fun isProxyMemberFill(): Boolean =
        (activity as? FamilyMemberLocalPickerActivity)?.usesTaTitle() == true

    private fun showBmiReferenceBubble(anchor: View) {
        // The previous bubble is dismissed first, so at most one tip is showing and tipPopup
        // always refers to it.
        tipPopup?.dismiss()
        tipPopup = WelcomeBubbleTipPopup.show(anchor, getString(R.string.questionnaire_bmi_reference_tip))
    }

    private fun applyBoldSpan(spannable: SpannableString, source: String, target: String) {
        // Only the first occurrence is bolded, and missing text is skipped without error.
        val start = source.indexOf(target)
        if (start >= 0) {
            spannable.setSpan(StyleSpan(Typeface.BOLD), start, start + target.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun applyBmiBackground(bmiInfo: BmiInfo) {
        // Worked example: at density 2.75 the 1 dp stroke becomes 2 px and the 16 dp radius
        // becomes 44 px. The stroke is never narrower than 1 px.
        val strokeWidth = (1f * resources.displayMetrics.density).toInt().coerceAtLeast(1)
        val radius = BMI_CARD_CORNER_RADIUS_DP * resources.displayMetrics.density
        mBinding.llBmi.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius
            setColor(ContextCompat.getColor(requireContext(), bmiInfo.backgroundColorRes))
            setStroke(strokeWidth, ContextCompat.getColor(requireContext(), bmiInfo.borderColorRes))
        }
    }

    /**
     * Bands are checked from highest to lowest, so each lower bound is inclusive. For example, a
     * BMI of exactly 24.0 is overweight and 28.0 is obese.
     */
    private fun resolveBmiInfo(bmi: Double): BmiInfo = when {
        bmi >= 28.0 -> BmiInfo(
            levelRes = R.string.questionnaire_bmi_level_obese,
            descRes = R.string.questionnaire_bmi_desc_obese,
            descResTa = R.string.questionnaire_bmi_desc_obese_ta,
            textColorRes = R.color.questionnaire_bmi_obese,
            descColorRes = R.color.questionnaire_bmi_obese_desc,
            backgroundColorRes = R.color.questionnaire_bmi_obese_bg,
            borderColorRes = R.color.questionnaire_bmi_obese_border,
        )
        bmi >= 24.0 -> BmiInfo(
            levelRes = R.string.questionnaire_bmi_level_overweight,
            descRes = R.string.questionnaire_bmi_desc_overweight,
            textColorRes = R.color.questionnaire_bmi_overweight,
            descColorRes = R.color.questionnaire_bmi_overweight_desc,
            backgroundColorRes = R.color.questionnaire_bmi_overweight_bg,
            borderColorRes = R.color.questionnaire_bmi_overweight_border,
        )
        bmi >= 18.5 -> BmiInfo(
            levelRes = R.string.questionnaire_bmi_level_normal,
            descRes = R.string.questionnaire_bmi_desc_normal,
            textColorRes = R.color.questionnaire_bmi_normal,
            descColorRes = R.color.questionnaire_bmi_normal_desc,
            backgroundColorRes = R.color.questionnaire_bmi_normal_bg,
            borderColorRes = R.color.questionnaire_bmi_normal_border,
        )
        else -> BmiInfo(
            levelRes = R.string.questionnaire_bmi_level_underweight,
            descRes = R.string.questionnaire_bmi_desc_underweight,
            textColorRes = R.color.questionnaire_bmi_underweight,
            descColorRes = R.color.questionnaire_bmi_underweight_desc,
            backgroundColorRes = R.color.questionnaire_bmi_underweight_bg,
            borderColorRes = R.color.questionnaire_bmi_underweight_border,
        )
    }

    /**
     * Resource ids for one BMI band, chosen by resolveBmiInfo and read by the card, summary and
     * background methods. A descResTa of 0 means the band has no alternate description.
     */
    private data class BmiInfo(
        val levelRes: Int,
        val descRes: Int,
        val descResTa: Int = 0,
        val textColorRes: Int,
        val descColorRes: Int,
        val backgroundColorRes: Int,
        val borderColorRes: Int,
    )

    companion object {
        private const val ARG_INITIAL_WEIGHT = "initial_weight"
        private const val ARG_BMI_HEIGHT_CM = "bmi_height_cm"
        private const val MIN_INTEGER = 20
        private const val MAX_INTEGER = 200
        private const val VISIBLE_ITEM_COUNT = 5
        private const val LINE_SPACING_MULTIPLIER = 2.2f
        private const val BMI_CARD_CORNER_RADIUS_DP = 16f

        /**
         * Null or non-positive initial weights are left out of the arguments, so weightDefaults
         * then uses the stored weight. A null height leaves the BMI on the stored height.
         */
        fun newInstance(initialWeightKg: Float?, heightCmForBmi: Int? = null) = WeightFragment().apply {
            arguments = Bundle().apply {
                initialWeightKg?.takeIf { it > 0f }?.let {
                    putFloat(ARG_INITIAL_WEIGHT, it)
                }
                heightCmForBmi?.let {
                    putInt(ARG_BMI_HEIGHT_CM, it.coerceAtLeast(0))
                }
            }
        }
    }
}
