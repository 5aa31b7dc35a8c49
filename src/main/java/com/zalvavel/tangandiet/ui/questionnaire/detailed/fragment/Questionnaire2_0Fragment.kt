/*
 * Fills the intro page of the detailed questionnaire's second section with its fixed number, title
 * and description, and hands its back and bottom buttons to the shared questionnaire navigation.
 */
package com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment

import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentQuestionnaire1Binding
import com.zalvavel.tangandiet.ui.questionnaire.basic.bindQuestionnaireNavigation

/**
 * 详细问卷 - 第二维度：生活习惯
 */
class Questionnaire2_0Fragment : BaseFragment<FragmentQuestionnaire1Binding>(FragmentQuestionnaire1Binding::inflate) {

    override fun initData() {
        // These are literal texts and do not go through QuestionnaireContentBinder.
        mBinding.tvIndex.text = "02"
        mBinding.tvTitle.text = "生活习惯"
        mBinding.tvDes.text = "你的一天怎么过？很多看起来“跟吃没关系”的习惯，其实都在影响你的代谢健康"
    }

    override fun initListener() {
        // 标题栏返回按钮与底部按钮交由问卷导航处理
        bindQuestionnaireNavigation(mBinding.clTitle.ivBack, mBinding.tvBottom)
    }
}
