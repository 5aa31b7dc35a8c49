/*
 * Shows the intro page for questionnaire section three by filling the reused section-one layout
 * with this section's number, title and description, then passing its back icon and bottom button
 * to the shared navigation helper.
 */
package com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment

import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentQuestionnaire1Binding
import com.zalvavel.tangandiet.ui.questionnaire.basic.bindQuestionnaireNavigation

/**
 * desc：问卷3 进入说明的文字页面
 */
class Questionnaire3Fragment :
    BaseFragment<FragmentQuestionnaire1Binding>(FragmentQuestionnaire1Binding::inflate) {

    override fun initData() {
        mBinding.apply {
            tvIndex.text = "03"
            tvTitle.text = "走进你的内心世界"
            // The embedded newline sets where the description breaks instead of leaving it to the
            // view width.
            tvDes.text = "同样一份计划，有人能坚持，有人会中途放\n弃，差别在于性格、情绪、思维习惯"
        }

    }


    override fun initListener() {
        mBinding.apply {
            // 顶部返回与底部按钮
            bindQuestionnaireNavigation(clTitle.ivBack, tvBottom)
        }

    }
}
