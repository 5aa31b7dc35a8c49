/*
 * Fills the first detailed questionnaire screen's header with fixed index, title and description
 * text, then passes its back icon and bottom view to the shared questionnaire navigation helper.
 */
package com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment

import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentQuestionnaire1Binding
import com.zalvavel.tangandiet.ui.questionnaire.basic.bindQuestionnaireNavigation

class Questionnaire1Fragment : BaseFragment<FragmentQuestionnaire1Binding>(
        FragmentQuestionnaire1Binding::inflate) {
    override fun initData() {
        mBinding.tvIndex.text = "01"
        mBinding.tvTitle.text = "饮食习惯"
        // The embedded newlines set where the description wraps, rather than leaving it to the
        // view's width.
        mBinding.tvDes.text = "病从口入，不只是吃了不该吃的，还有吃的方\n法不对，很多代谢类问题都源于错误的饮食习\n惯"
    }

    override fun initListener() {
        bindQuestionnaireNavigation(mBinding.clTitle.ivBack,
            mBinding.tvBottom
        )
    }

}
