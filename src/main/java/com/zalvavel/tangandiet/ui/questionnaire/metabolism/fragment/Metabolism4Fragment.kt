/*
 * Shows metabolism question "3" (high triglycerides or fatty liver) as a list of three
 * single-choice options. It restores any earlier answer, and on a tap it saves the choice and asks
 * the host activity to go forward. initData builds the header and the PicLeftAdapter. initListener
 * then hooks that same adapter, so initData must run first, or the null-safe call attaches no
 * click listener.
 */
package com.zalvavel.tangandiet.ui.questionnaire.metabolism.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentMetabolismBinding
import com.zalvavel.tangandiet.models.LanguageItem
import com.zalvavel.tangandiet.ui.questionnaire.QuestionnaireContentBinder
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireNavigator
import com.zalvavel.tangandiet.ui.questionnaire.detailed.adapter.PicLeftAdapter
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismFragmentUi
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.restoreMetabolismAnswer
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.saveMetabolismAnswer

/**
 * 代谢风险问卷 - 第4题
 * 甘油三酯偏高或脂肪肝判断
 */
class Metabolism4Fragment : BaseFragment<FragmentMetabolismBinding>(
    FragmentMetabolismBinding::inflate
) {
    private var mAdapter: PicLeftAdapter? = null

    override fun initData() {
        MetabolismFragmentUi.bindHeader(
            this, mBinding, "3",
            "你的甘油三酯水平是否偏高或有脂肪肝？"
        )

        val options = listOf(
            LanguageItem(null, "是"),
            LanguageItem(null, "轻度"),
            LanguageItem(null, "否")
        )

        val adapterList = QuestionnaireContentBinder.metabolicOptionItems("3", options)

        mAdapter = PicLeftAdapter()
        mBinding.rvOption.layoutManager = LinearLayoutManager(requireContext())
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!).build().adapter
        mAdapter?.submitList(adapterList)

        // This runs after submitList so the restored selection has list items to mark.
        mAdapter?.restoreMetabolismAnswer("3")
    }

    override fun initListener() {
        // Taps within 300 ms of each other are ignored. The item is selected before saving so the
        // stored answer is the new one. If the host is not a BasicQuestionnaireNavigator, the
        // answer is still saved but the page does not change.
        mAdapter?.setOnDebouncedItemClick(300L) { _, _, position ->
            mAdapter?.selectItem(position)
            mAdapter?.saveMetabolismAnswer("3")
            (activity as? BasicQuestionnaireNavigator)?.goNextPage()
        }
        mBinding.clTitle.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
    }
}
