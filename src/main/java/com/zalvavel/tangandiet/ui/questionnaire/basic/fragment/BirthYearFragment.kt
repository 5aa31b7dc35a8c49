/*
 * Shows a non-cyclic year wheel running from 1910 to the current year and hands the chosen year to
 * the host activity. initData sets the titles according to the host type, works out the starting
 * year and builds the wheel. The wheel's listener keeps selectedYear current. On confirm, the year
 * is saved to BasicQuestionnaireData and then either returned to a selection host or used to move
 * the questionnaire flow to its next page.
 */
package com.zalvavel.tangandiet.ui.questionnaire.basic.fragment

import android.graphics.Typeface
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.contrarywind.view.WheelView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentBirthYearBinding
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyMemberLocalPickerActivity
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireData
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireNavigator
import com.zalvavel.tangandiet.ui.questionnaire.basic.BirthYearSelectionHost
import com.zalvavel.tangandiet.ui.questionnaire.basic.adapter.StringWheelAdapter
import java.util.Calendar

/**
 * 流程中的出生年份页。
 */
class BirthYearFragment : BaseFragment<FragmentBirthYearBinding>(FragmentBirthYearBinding::inflate) {

    /**
     * Year the wheel currently shows; the confirm button saves this value.
     */
    private var selectedYear: Int = DEFAULT_YEAR

    override fun initData() {
        // When the page serves as a standalone year picker, the bottom button gets the confirm
        // label.
        if (activity is BirthYearSelectionHost) {
            mBinding.tvBottom.setText(R.string.profile_confirm)
        }
        val hostActivity = activity as? FamilyMemberLocalPickerActivity
        if (hostActivity != null) {
            mBinding.tvTitle.setText(
                if (hostActivity.usesTaTitle()) R.string.family_member_birth_year_title else R.string.family_self_birth_year_title
            )
            mBinding.tvSubtitle.setText(R.string.family_member_birth_year_subtitle)
        }
        selectedYear = resolveInitialYear()
        setupBirthYearWheel()
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener {
            val host = activity
            // A standalone picker closes, while inside the questionnaire flow the back button
            // returns to the previous page.
            if (host is BirthYearSelectionHost) activity?.finish()
            else if (host is BasicQuestionnaireNavigator) (activity as BasicQuestionnaireNavigator).goPreviousPage()
        }

        mBinding.tvBottom.setOnClickListener {
            // Saved to the shared data before dispatching, so it is stored for both host types.
            BasicQuestionnaireData.birthYear = selectedYear
            val host = activity
            if (host is BirthYearSelectionHost) host.onBirthYearSelected(selectedYear)
            else if (host is BasicQuestionnaireNavigator) host.goNextPage()
        }
    }

    private fun resolveInitialYear(): Int {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        // Bundle.getInt returns 0 when the key is missing. That is outside the range, so the
        // shared data is tried next.
        val initialFromArgs = arguments?.getInt(ARG_INITIAL_YEAR)
        return when {
            // The order of preference is the argument, then the shared data, then 1990. Each
            // candidate must lie between 1910 and the current year.
            initialFromArgs != null && initialFromArgs in MIN_YEAR..currentYear -> initialFromArgs
            BasicQuestionnaireData.birthYear in MIN_YEAR..currentYear -> BasicQuestionnaireData.birthYear
            else -> DEFAULT_YEAR
        }
    }

    private fun setupBirthYearWheel() {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val years = (MIN_YEAR..currentYear).map { it.toString() }
        // indexOf returns -1 when the year is not found, and clamping turns that into the first
        // year. For example, 1990 gives index 80 (1990 minus 1910).
        val initialIndex = years.indexOf((selectedYear.takeIf { it in MIN_YEAR..currentYear } ?: DEFAULT_YEAR).toString())
            .coerceAtLeast(0)

        mBinding.wheelYear.apply {
            adapter = StringWheelAdapter(years)
            setItemsVisibleCount(VISIBLE_ITEM_COUNT)
            setCyclic(false)
            setAlphaGradient(true)
            setTextSize(20f)
            setLineSpacingMultiplier(LINE_SPACING_MULTIPLIER)
            setDividerColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
            setDividerType(WheelView.DividerType.FILL)
            setTextColorCenter(ContextCompat.getColor(requireContext(), R.color.questionnaire_picker_normal))
            setTypeface(Typeface.DEFAULT_BOLD)
            setOnItemSelectedListener { index ->
                selectedYear = years.getOrNull(index)?.toIntOrNull() ?: selectedYear
            }
            // Done through post, so the position is applied after this setup code returns.
            post { setCurrentItem(initialIndex) }
        }
        // Set right away rather than waiting for the listener, so confirming before any scroll
        // still saves the year on display.
        selectedYear = years.getOrNull(initialIndex)?.toIntOrNull() ?: DEFAULT_YEAR
    }

    companion object {
        private const val ARG_INITIAL_YEAR = "initial_year"
        private const val MIN_YEAR = 1910
        private const val DEFAULT_YEAR = 1990
        private const val VISIBLE_ITEM_COUNT = 5
        private const val LINE_SPACING_MULTIPLIER = 2.2f

        /**
         * Passing null leaves the key out, and the page then falls back to the shared data or to
         * 1990.
         */
        fun newInstance(initialYear: Int?): BirthYearFragment = BirthYearFragment().apply {
            val args = Bundle()
            if (initialYear != null) args.putInt(ARG_INITIAL_YEAR, initialYear)
            arguments = args
        }
    }
}
