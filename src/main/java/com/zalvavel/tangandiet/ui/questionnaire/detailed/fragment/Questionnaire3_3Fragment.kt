/*
 * Shows lifestyle question 29 as a four-option multi-select list with a hint subtitle and a bottom
 * button. initData builds a PicLeftAdapter created with true, fills it and restores the saved
 * multi-answer for "29". Tapping an option only toggles it; the answer is saved and the page
 * advanced only from tvBottom. Both listeners read mAdapter, so initListener depends on initData
 * having assigned it.
 */
package com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentQuestionnaireBinding
import com.zalvavel.tangandiet.models.LanguageItem
import com.zalvavel.tangandiet.ui.questionnaire.QuestionnaireContentBinder
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireNavigator
import com.zalvavel.tangandiet.ui.questionnaire.detailed.restoreMultiAnswer
import com.zalvavel.tangandiet.ui.questionnaire.detailed.saveAnswerIfSelected
import com.zalvavel.tangandiet.ui.questionnaire.detailed.adapter.PicLeftAdapter

/**
 * 生活方式问卷 3.3（第 29 题，多选，点击底部按钮保存并进入下一页）
 */
class Questionnaire3_3Fragment : BaseFragment<FragmentQuestionnaireBinding>(FragmentQuestionnaireBinding::inflate) {

    private var mAdapter: PicLeftAdapter? = null

    override fun initData() {
        mBinding.tvTitle.text = QuestionnaireContentBinder.title("lifestyle", "29", "你管理身材的主要动力是什\n么？")
        mBinding.tvSubtitle.visibility = View.VISIBLE
        mBinding.tvSubtitle.text = QuestionnaireContentBinder.hint("lifestyle", "29", "此题为多选题，可选择多个选项")
        // tvBottom is made visible here because it is the only way forward from this question.
        mBinding.tvBottom.visibility = View.VISIBLE

        val list = listOf(
            LanguageItem(null, "增强体质和抵抗力，变得更健康"),
            LanguageItem(null, "变得更好看/更自信"),
            LanguageItem(null, "为了\"结婚\"等重要事件"),
            LanguageItem(null, "提高运动表现"),
        )
        val items = QuestionnaireContentBinder.picLeftItems("lifestyle", "29", list)
        mAdapter = PicLeftAdapter(true)
        mBinding.rvOption.layoutManager = LinearLayoutManager(requireContext())
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!).build().adapter
        mAdapter?.submitList(items)
        // Runs after submitList so the options exist when the saved selections for "29" are
        // applied.
        mAdapter?.let { mAdapter?.restoreMultiAnswer( "29") }
    }

    override fun initListener() {
        mAdapter?.setOnDebouncedItemClick(300L) { _, _, position ->
            mAdapter?.toggleItem(position)
        }
        mBinding.tvBottom.setOnClickListener {
            val adapter = mAdapter ?: return@setOnClickListener
            // Navigation happens only when saveAnswerIfSelected returns true; otherwise the user
            // stays on question 29.
            if (adapter.saveAnswerIfSelected("29")) {
                (activity as? BasicQuestionnaireNavigator)?.goNextPage()
            }
        }
        mBinding.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
    }
}
