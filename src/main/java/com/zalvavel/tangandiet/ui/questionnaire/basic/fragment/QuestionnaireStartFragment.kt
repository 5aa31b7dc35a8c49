/*
 * The first page of the basic questionnaire. Both its start button and its skip link submit the
 * basic profile through the host activity's navigator, then leave the questionnaire and finish the
 * host. Start goes to the metabolism assessment and skip goes to the main screen. Back asks the
 * same navigator for its previous page. If the host is not a BasicQuestionnaireNavigator, the
 * submit step is skipped and the chosen continuation runs at once.
 */
package com.zalvavel.tangandiet.ui.questionnaire.basic.fragment

import android.content.Intent
import com.dylanc.longan.doOnClick
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentQuestionnaireStartBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.ui.main.MainActivity
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireNavigator
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismActivity
import com.zalvavel.tangandiet.utils.QuestionnaireHaptic

class QuestionnaireStartFragment : BaseFragment<FragmentQuestionnaireStartBinding>(FragmentQuestionnaireStartBinding::inflate) {

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
        // The 1000 passed to Longan's doOnClick is a click interval, so a quick double tap does
        // not submit the profile twice.
        mBinding.btnStart.doOnClick(1000) {
            QuestionnaireHaptic.tick(requireContext())
            submitProfileAndContinue {
                openMetabolism()
            }
        }
        mBinding.tvSkip.doOnClick(1000) {
            QuestionnaireHaptic.tick(requireContext())
            submitProfileAndContinue {
                // Completion is marked before the main screen starts, so the session already
                // treats the basic questionnaire as done when the user skips the metabolism step.
                AppSessionManager.markBasicQuestionnaireCompleted()
                startActivity(Intent(requireContext(), MainActivity::class.java))
                // Finishing the host takes the questionnaire off the back stack, so Back from the
                // main screen does not land here.
                activity?.finish()
            }
        }
    }

    override fun initData() = Unit

    private fun openMetabolism() {
        AppSessionManager.markBasicQuestionnaireCompleted()
        startActivity(
            Intent(requireContext(), MetabolismActivity::class.java).apply {
                // These extra keys are plain strings, so they must match the keys
                // MetabolismActivity reads, character for character.
                putExtra("extra_entry_source", "首次评估")
                putExtra("extra_onboarding_start_layout", true)
            }
        )
        activity?.finish()
    }

    private fun submitProfileAndContinue(onComplete: () -> Unit) {
        // onComplete is handed to the navigator, which decides when to run it after submitting.
        // Without a navigator it runs at once, so the fragment still moves on when hosted
        // elsewhere.
        val navigator = activity as? BasicQuestionnaireNavigator
        if (navigator != null) {
            navigator.submitBasicProfile(onComplete)
            return
        }
        onComplete()
    }
}
