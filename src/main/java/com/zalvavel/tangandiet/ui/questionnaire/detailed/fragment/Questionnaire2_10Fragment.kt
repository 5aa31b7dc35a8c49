/*
 * Shows question 22 of the "lifestyle" section as a two-column grid that allows several answers.
 * initData asks QuestionnaireContentBinder for the title, hint, option texts and adapter, all
 * under the same section and question keys. It then fills the list and restores any saved answer,
 * and initListener wires taps and both buttons to that adapter. The bottom button moves on only
 * once the answer is saved, while back leaves without saving.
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
 * 详细问卷 - 22题：新变化发生场景（多选）
 */
class Questionnaire2_10Fragment : BaseFragment<FragmentQuestionnaireBinding>(FragmentQuestionnaireBinding::inflate) {

    /**
     * Stays null until initData assigns it, and every listener reaches it through a null check, so
     * nothing attaches to a missing adapter.
     */
    private var mAdapter: MultiAdapter? = null

    override fun initData() {
        mBinding.tvTitle.text = QuestionnaireContentBinder.title(
            "lifestyle",
            "22",
            "你通常什么时候最有动力尝试\n新变化？"
        )
        mBinding.tvSubtitle.text = QuestionnaireContentBinder.hint(
            "lifestyle",
            "22",
            "此题为多选题，可选择多个选项"
        )
        mBinding.tvBottom.visibility = View.VISIBLE

        // The order here fixes each option's position, and that position is what a tap reports.
        val baseList = listOf(
            "周一",
            "月初",
            "特殊日期前",
            "随时"
        )

        val list = QuestionnaireContentBinder.optionTexts(
            "lifestyle",
            "22",
            baseList
        )

        mAdapter = QuestionnaireContentBinder.createMultiAdapter(
            "lifestyle",
            "22"
        )
        
        // 使用Grid布局，每行2个选项
        mBinding.rvOption.layoutManager = GridLayoutManager(requireContext(), 2)
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!)
            .build().adapter
        mAdapter?.submitList(list)

        // 恢复已保存的答案
        mAdapter?.restoreAnswer("22")
    }

    override fun initListener() {
        mAdapter?.setOnDebouncedItemClick(300L) { _, _, position ->
            mAdapter?.selectItem(position)
        }
        mBinding.tvBottom.setOnClickListener {
            val adapter = mAdapter
            // The local copy lets the null check hold for the call, and a false result keeps the
            // user on this page.
            if (adapter != null && adapter.saveAnswerIfSelected("22")) {
                (activity as? BasicQuestionnaireNavigator)?.goNextPage()
            }
        }
        mBinding.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
    }
}
