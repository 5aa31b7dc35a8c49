/*
 * Guide page that opens the diet-preference questionnaire. initData sets the title and description
 * from QuestionnaireContentBinder, and initListener hands the navigation controls to a shared
 * helper.
 */
package com.zalvavel.tangandiet.ui.questionnaire.preference.fragment

import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentPreferenceQuestionnaireGuideBinding
import com.zalvavel.tangandiet.ui.questionnaire.QuestionnaireContentBinder
import com.zalvavel.tangandiet.ui.questionnaire.basic.bindQuestionnaireNavigation

/**
 * 偏好问卷引导页。
 */
class PreferenceQuestionnaireGuideFragment : BaseFragment<FragmentPreferenceQuestionnaireGuideBinding>(
    FragmentPreferenceQuestionnaireGuideBinding::inflate
) {
    override fun initData() {
        mBinding.tvTitle.text = QuestionnaireContentBinder.pageTitle("diet_preference", "过敏与饮食偏好问卷")
        mBinding.tvDes.text =
            QuestionnaireContentBinder.pageSubtitle("diet_preference", "请谨慎填写，以确保食谱更贴合你")
    }

    override fun initListener() {
        // Blanks the title bar text, because the page heading is shown in tvTitle instead.
        mBinding.clTitle.tvBarTitle.text = ""
        // The back icon and bottom button get their handling from bindQuestionnaireNavigation, not
        // from listeners set here.
        bindQuestionnaireNavigation(mBinding.clTitle.ivBack, mBinding.tvBottom)
    }
}
