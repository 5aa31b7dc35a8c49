/*
 * The closing page of the assessment offers two exits: generate recipes now or go on to the
 * detailed questionnaire. Each exit marks the assessment complete on the host, starts the next
 * activity and finishes the host. The host is cast twice. Back uses BasicQuestionnaireNavigator,
 * while completion uses MetabolismActivity, so a host that is only one of these skips the other
 * step without error.
 */
package com.zalvavel.tangandiet.ui.questionnaire.basic.fragment

import android.content.Intent
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentQuestionnaireSyncBinding
import com.zalvavel.tangandiet.ui.inspection.RecipeGeneratingActivity
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireNavigator
import com.zalvavel.tangandiet.ui.questionnaire.detailed.DetailedQuestionnaireActivity
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismActivity
import com.zalvavel.tangandiet.utils.QuestionnaireHaptic

class QuestionnaireSyncFragment : BaseFragment<FragmentQuestionnaireSyncBinding>(FragmentQuestionnaireSyncBinding::inflate) {

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
        mBinding.btnGenerate.setOnClickListener {
            QuestionnaireHaptic.tick(requireContext())
            (activity as? MetabolismActivity)?.markAssessmentCompleted()
            startActivity(RecipeGeneratingActivity.createIntent(requireContext(), false))
            // Finishing the host keeps Back on the next screen from returning to the assessment.
            activity?.finish()
        }
        mBinding.btnFillQuestionnaire.setOnClickListener {
            QuestionnaireHaptic.tick(requireContext())
            (activity as? MetabolismActivity)?.markAssessmentCompleted()
            startActivity(
                Intent(requireContext(), DetailedQuestionnaireActivity::class.java).apply {
                    putExtra("extra_entry_source", "新用户")
                }
            )
            activity?.finish()
        }
    }

    override fun initData() = Unit
}
