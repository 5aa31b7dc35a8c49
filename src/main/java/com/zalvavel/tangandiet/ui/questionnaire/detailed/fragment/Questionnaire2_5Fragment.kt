/*
 * Shows lifestyle question 17 as a multiple-choice grid. Unlike the single-choice pages, a tap
 * only toggles an option. The answer is saved, and the page advanced, only when the bottom button
 * is pressed and saveAnswerIfSelected reports success. The adapter comes from
 * QuestionnaireContentBinder.createMultiAdapter for this question's keys and restores the answer
 * stored under "17".
 */
package com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentQuestionnaireBinding
import com.zalvavel.tangandiet.ui.questionnaire.QuestionnaireContentBinder
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireNavigator
import com.zalvavel.tangandiet.ui.questionnaire.detailed.restoreAnswer
import com.zalvavel.tangandiet.ui.questionnaire.detailed.saveAnswerIfSelected
import com.zalvavel.tangandiet.ui.questionnaire.detailed.adapter.MultiAdapter

/**
 * 详细问卷 - 生活方式题目 17 - [你最难抗拒哪种食物？]
 */
class Questionnaire2_5Fragment :
    BaseFragment<FragmentQuestionnaireBinding>(FragmentQuestionnaireBinding::inflate) {

    private var mAdapter: MultiAdapter? = null

    override fun initData() {
        mBinding.tvTitle.text = QuestionnaireContentBinder.title(
            "lifestyle",
            "17",
            "你最难抗拒哪种食物？"
        )
        mBinding.tvSubtitle.text = QuestionnaireContentBinder.hint(
            "lifestyle",
            "17",
            "此题为多选题，可选择多个选项"
        )
        // The bottom button is shown because picking options does not advance the page; it is the
        // only forward path here.
        mBinding.tvBottom.visibility = View.VISIBLE

        val options = listOf(
            "甜食",
            "腌化食品",
            "面食",
            "油炸食品",
            "烘焙食品",
            "烧烤/烤肉",
            "含糖饮料",
            "火锅",
            "都无法拒绝",
            "我能抵抗住"
        )

        // Plain strings are passed here instead of LanguageItem rows, because MultiAdapter takes
        // text items.
        val items = QuestionnaireContentBinder.optionTexts(
            "lifestyle",
            "17",
            options
        )

        // 初始化 Adapter
        mAdapter = QuestionnaireContentBinder.createMultiAdapter(
            "lifestyle",
            "17"
        )
        // The two-column grid puts the ten options in five rows.
        mBinding.rvOption.layoutManager = GridLayoutManager(requireContext(), 2)
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!)
            .build()
            .adapter

        mAdapter?.submitList(items)
        
        // 恢复之前的答案状态
        mAdapter?.let { it.restoreAnswer("17") }
    }

    override fun initListener() {
        // Each tap only calls selectItem; nothing is saved until the bottom button is pressed, so
        // leaving through the back icon keeps no new choices.
        mAdapter?.let { adapter ->
            // 列表点击事件：多选，点击切换状态
            adapter.setOnDebouncedItemClick(300L) { _, _, position ->
                mAdapter?.selectItem(position)
            }
        }

        // 底部按钮：点击后才跳转到下一页
        mBinding.tvBottom.setOnClickListener {
            // If mAdapter is null, the elvis operator yields false, so the page is treated as
            // unsaved.
            val saved = mAdapter?.let {
                it.saveAnswerIfSelected("17")
            } ?: false
            // When saveAnswerIfSelected returns false, for example with no option chosen, the
            // click ends here and the page does not advance.
            if (!saved) return@setOnClickListener
            (activity as? BasicQuestionnaireNavigator)?.goNextPage()
        }

        // 返回按钮点击事件
        mBinding.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
    }
}
