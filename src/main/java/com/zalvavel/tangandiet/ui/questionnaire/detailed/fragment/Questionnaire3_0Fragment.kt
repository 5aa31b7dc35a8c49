/*
 * Intro page for questionnaire section "03" that sets fixed heading and description texts. It then
 * passes its back icon and bottom view to bindQuestionnaireNavigation.
 */
package com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment

import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentQuestionnaire1Binding
import com.zalvavel.tangandiet.ui.questionnaire.basic.bindQuestionnaireNavigation

class Questionnaire3_0Fragment : BaseFragment<FragmentQuestionnaire1Binding>(FragmentQuestionnaire1Binding::inflate) {

    override fun initData() {

        mBinding.tvIndex.text = "03"
        mBinding.tvTitle.text = "走进你的内心世界"
        mBinding.tvDes.text = "同样一份计划，有人能坚持，有人会中途放弃，差别在于性格、情绪、思维习惯"
    }

    override fun initListener() {
        // The back icon comes from the nested clTitle layout, not from a top-level ivBack.
        bindQuestionnaireNavigation(mBinding.clTitle.ivBack,
            mBinding.tvBottom
        )
    }

}
