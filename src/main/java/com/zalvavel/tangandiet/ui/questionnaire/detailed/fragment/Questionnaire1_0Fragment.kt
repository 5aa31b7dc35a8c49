/*
 * Shows the intro card for questionnaire section 01 on eating habits. initData fills the index,
 * title and description with fixed text, and initListener passes the back icon and bottom view to
 * bindQuestionnaireNavigation.
 */
package com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment

import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentQuestionnaire1Binding
import com.zalvavel.tangandiet.ui.questionnaire.basic.bindQuestionnaireNavigation

class Questionnaire1_0Fragment :
    BaseFragment<FragmentQuestionnaire1Binding>(FragmentQuestionnaire1Binding::inflate) {

    override fun initData() {
        mBinding.tvIndex.text = "01"
        mBinding.tvTitle.text = "饮食习惯"
        mBinding.tvDes.text = "病从口入，不只是吃了不该吃的，还有吃的方法不对，很多代谢类问题都源于错误的饮食习惯"
    }

    override fun initListener() {
        bindQuestionnaireNavigation(mBinding.clTitle.ivBack, mBinding.tvBottom)
    }
}
