/*
 * Shows the lifestyle question keyed "2", on what pulls the user off a healthy eating plan, as a
 * grid of eight options. It restores any earlier answer and lets the host activity move forward or
 * back. All texts and the MultiAdapter come from QuestionnaireContentBinder under the same section
 * and key. The listeners set up in initListener depend on mAdapter, which initData creates.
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
 * 偏离健康饮食计划原因问卷页
 */
class Questionnaire1_3Fragment : BaseFragment<FragmentQuestionnaireBinding>(FragmentQuestionnaireBinding::inflate) {

    private var mAdapter: MultiAdapter? = null

    override fun initData() {
        // 标题
        mBinding.tvTitle.text = QuestionnaireContentBinder.title(
            "lifestyle",
            "2",
            "什么原因会导致你偏离健\n康饮食计划？"
        )
        mBinding.tvSubtitle.text = QuestionnaireContentBinder.hint(
            "lifestyle",
            "2",
            "此题为多选题，可选择多个选项"
        )
        mBinding.tvBottom.visibility = View.VISIBLE

        // 准备数据
        val options = listOf(
            "焦虑/压力大",
            "孤独或无聊",
            "心情差",
            "周末/假期",
            "社交聚会/饭局",
            "夜宵习惯",
            "旅行",
            "我不会偏离"
        )
        val formattedOptions = QuestionnaireContentBinder.optionTexts(
            "lifestyle",
            "2",
            options
        )
        mAdapter = QuestionnaireContentBinder.createMultiAdapter(
            "lifestyle",
            "2"
        )
        // Two columns lay the eight options out as four rows.
        mBinding.rvOption.layoutManager = GridLayoutManager(requireContext(), 2)
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!).build().adapter
        mAdapter?.submitList(formattedOptions)
        // This runs after submitList, so the answer stored under "2" is restored onto the loaded
        // options.
        mAdapter?.restoreAnswer("2")
    }

    override fun initListener() {
        // Taps call selectItem, while the key "0" page calls toggleItem. Debouncing drops repeat
        // taps within 300 ms.
        mAdapter?.setOnDebouncedItemClick(300L) { _, _, pos ->
            mAdapter?.selectItem(pos)
        }
        mBinding.tvBottom.setOnClickListener {
            // Navigation happens only when the call returns true. A null adapter gives null, which
            // also blocks it.
            if (mAdapter?.saveAnswerIfSelected("2") == true) {
                (activity as? BasicQuestionnaireNavigator)?.goNextPage()
            }
        }
        // The as? cast makes this a no-op when the activity does not implement
        // BasicQuestionnaireNavigator.
        mBinding.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
    }
}
