/*
 * Reuses the first questionnaire's layout binding for section two, setting its index, title and
 * description text and handing its back and bottom views to the shared questionnaire navigation.
 */
package com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment

import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentQuestionnaire1Binding
import com.zalvavel.tangandiet.ui.questionnaire.basic.bindQuestionnaireNavigation

class Questionnaire2Fragment : BaseFragment<FragmentQuestionnaire1Binding>(FragmentQuestionnaire1Binding::inflate) {

    override fun initData() {
        mBinding.tvIndex.text = "02"
        mBinding.tvTitle.text = "生活习惯"
        // The escaped quotes and the \n keep a quoted phrase and force a line break inside the
        // description.
        mBinding.tvDes.text = "你的一天怎么过？很多看起来\"跟吃没关系\"的\n习惯，其实都在影响你的代谢健康"
    }

    override fun initListener() {
        bindQuestionnaireNavigation(mBinding.clTitle.ivBack, mBinding.tvBottom)
    }

}
