/*
 * Shows two gender cards and reports the chosen gender to whichever activity hosts the page. On
 * setup, initData picks the title, labels and subtitle by host type, then restores an earlier
 * choice from the argument or the shared BasicQuestionnaireData.gender through normalizeGenderKey,
 * without navigating. Card taps go through applySelection, which restyles both cards, writes the
 * shared gender and then either hands a display label to a GenderSelectionHost or moves a
 * BasicQuestionnaireNavigator forward. selectedIsFemale holds the current choice, and null means
 * no card is highlighted.
 */
package com.zalvavel.tangandiet.ui.questionnaire.basic.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.dylanc.longan.doOnClick
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentGenderBinding
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyMemberLocalPickerActivity
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireData
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireNavigator
import com.zalvavel.tangandiet.ui.questionnaire.basic.GenderSelectionHost
import com.zalvavel.tangandiet.utils.QuestionnaireHaptic
import java.util.Locale

class GenderFragment : BaseFragment<FragmentGenderBinding>(FragmentGenderBinding::inflate) {

    companion object {
        private const val ARG_INITIAL_GENDER = "initial_gender"
        private const val GENDER_KEY_FEMALE = "female"
        private const val GENDER_KEY_MALE = "male"

        /**
         * A null or blank initial gender is treated as absent, so initData falls back to the
         * shared questionnaire value.
         */
        fun newInstance(initialGender: String?): GenderFragment {
            return GenderFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_INITIAL_GENDER, initialGender)
                }
            }
        }
    }

    private var selectedIsFemale: Boolean? = null
    private var isProfileEdit = false

    override fun initData() {
        // Any host implementing GenderSelectionHost counts as a profile edit, which switches the
        // label strings here and in applySelection.
        isProfileEdit = activity is GenderSelectionHost
        mBinding.ivFemale.setImageResource(R.mipmap.icon_female_80)
        mBinding.ivMale.setImageResource(R.mipmap.icon_male_80)

        (activity as? FamilyMemberLocalPickerActivity)?.let { host ->
            mBinding.tvTitle.setText(
                if (host.usesTaTitle()) {
                    R.string.family_member_gender_title
                } else {
                    R.string.family_self_gender_title
                },
            )
            // The picker host hides the subtitle, so the profile subtitle below is only set for
            // other hosts.
            mBinding.tvSubtitle.isVisible = false
        }

        if (isProfileEdit) {
            mBinding.tvFemale.setText(R.string.profile_gender_female)
            mBinding.tvMale.setText(R.string.profile_gender_male)
            if (activity !is FamilyMemberLocalPickerActivity) {
                mBinding.tvSubtitle.setText(R.string.profile_gender_subtitle)
            }
        }

        // The argument wins over the shared value, and a blank value from either source counts as
        // absent; for example, argument "" with a stored female literal preselects the female
        // card.
        val initialGender = arguments?.getString(ARG_INITIAL_GENDER)?.takeIf { it.isNotBlank() }
        val normalized = normalizeGenderKey(initialGender ?: BasicQuestionnaireData.gender.takeIf { it.isNotBlank() })
        // advance is false, so restoring a stored choice only restyles the cards and never writes
        // data or navigates.
        when (normalized) {
            GENDER_KEY_FEMALE -> applySelection(true, advance = false)
            GENDER_KEY_MALE -> applySelection(false, advance = false)
            else -> applySelection(null, advance = false)
        }
    }

    // Maps stored or displayed gender text to a gender key; male variants are checked first.
    private fun normalizeGenderKey(raw: String?): String? {
        if (raw.isNullOrBlank()) return null
        // Trimming and lowercasing with Locale.ROOT make the match case-insensitive, so " Male "
        // becomes "male" and maps to the male key; resource labels from both label sets are
        // lowercased the same way so either displayed text is recognized.
        val trimmed = raw.trim().lowercase(Locale.ROOT)
        return when (trimmed) {
            "male", "男", "男性",
            getString(R.string.profile_gender_male).lowercase(Locale.ROOT),
            getString(R.string.questionnaire_gender_male).lowercase(Locale.ROOT),
            "男性".lowercase(Locale.ROOT) -> GENDER_KEY_MALE
            "female", "女", "女性",
            getString(R.string.profile_gender_female).lowercase(Locale.ROOT),
            getString(R.string.questionnaire_gender_female).lowercase(Locale.ROOT),
            "女性".lowercase(Locale.ROOT) -> GENDER_KEY_FEMALE
            else -> null
        }
    }

    override fun initListener() {
        // Back waits 1000 ms between clicks. A profile host closes its activity, the questionnaire
        // goes back a page, and any other activity does nothing.
        mBinding.ivBack.doOnClick(1000) {
            when (val nav = activity) {
                is GenderSelectionHost -> activity?.finish()
                is BasicQuestionnaireNavigator -> nav.goPreviousPage()
            }
        }
        // Card taps use a 300 ms click interval and always advance after the haptic tick.
        mBinding.cardFemale.doOnClick(300) {
            QuestionnaireHaptic.tick(requireContext())
            applySelection(isFemale = true, advance = true)
        }
        mBinding.cardMale.doOnClick(300) {
            QuestionnaireHaptic.tick(requireContext())
            applySelection(isFemale = false, advance = true)
        }
    }

    private fun applySelection(isFemale: Boolean?, advance: Boolean) {
        selectedIsFemale = isFemale
        // Both cards are restyled on every call, so exactly one card looks selected, or none when
        // isFemale is null.
        val femaleSelected = isFemale == true
        bindCardState(femaleSelected, mBinding.bgFemale, mBinding.tvFemale)
        val maleSelected = isFemale == false
        bindCardState(maleSelected, mBinding.bgMale, mBinding.tvMale)

        // Only taps advance, and a null selection never writes or navigates.
        if (advance && isFemale != null) {
            val displayGender = if (isFemale) {
                getString(if (isProfileEdit) R.string.profile_gender_female else R.string.questionnaire_gender_female)
            } else {
                getString(if (isProfileEdit) R.string.profile_gender_male else R.string.questionnaire_gender_male)
            }
            // The shared value is always the fixed literal, whatever label is shown, and
            // normalizeGenderKey maps it back on a later visit.
            BasicQuestionnaireData.gender = if (isFemale) "女性" else "男性"
            when (val nav = activity) {
                is GenderSelectionHost -> nav.onGenderSelected(displayGender)
                is BasicQuestionnaireNavigator -> {
                    // Gender is written before applyGenderDefaults runs, so the defaults are based
                    // on the new choice before the next page opens.
                    BasicQuestionnaireData.applyGenderDefaults()
                    nav.goNextPage()
                }
            }
        }
    }

    private fun bindCardState(selected: Boolean, bg: View, label: TextView) {
        bg.setBackgroundResource(if (selected) R.drawable.bg_gender_card_selected else R.drawable.bg_gender_card_normal)
        label.setTextAppearance(if (selected) R.style.b_18_2D3130 else R.style.n_18_802D3130)
        // The color is set after the text appearance so that the appearance does not replace it.
        label.setTextColor(ContextCompat.getColor(requireContext(), if (selected) R.color.mine_text_primary else R.color.questionnaire_picker_normal_out))
    }
}
