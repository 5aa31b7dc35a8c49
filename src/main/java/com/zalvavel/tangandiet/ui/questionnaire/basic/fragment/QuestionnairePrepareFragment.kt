/*
 * Intro page of the basic questionnaire. It hides the back arrow, and tapping the bottom text asks
 * the hosting BasicQuestionnaireNavigator for the next page; if the host activity does not
 * implement that navigator, the tap does nothing.
 */
package com.zalvavel.tangandiet.ui.questionnaire.basic.fragment

import android.view.View
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentQuestionnairePrepareBinding
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireNavigator

class QuestionnairePrepareFragment : BaseFragment<FragmentQuestionnairePrepareBinding>(
    FragmentQuestionnairePrepareBinding::inflate
) {
    override fun initData() {
        mBinding.clTitle.ivBack.visibility = View.GONE
    }

    override fun initListener() {
        mBinding.tvBottom.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goNextPage()
        }
    }
}
