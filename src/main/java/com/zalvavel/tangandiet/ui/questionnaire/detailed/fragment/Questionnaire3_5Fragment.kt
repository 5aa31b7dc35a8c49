/*
 * Shows a single-choice question under section "lifestyle", key "31", as a vertical list of four
 * picture-left options. initData builds the title, options and adapter. initListener uses that
 * adapter, so it must run after initData. Tapping an option selects it, saves it under the same
 * key and asks the host activity for the next page.
 */
package com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment

import androidx.core.view.isGone
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentQuestionnaireBinding
import com.zalvavel.tangandiet.models.LanguageItem
import com.zalvavel.tangandiet.ui.questionnaire.QuestionnaireContentBinder
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireNavigator
import com.zalvavel.tangandiet.ui.questionnaire.detailed.restoreAnswer
import com.zalvavel.tangandiet.ui.questionnaire.detailed.saveAnswer
import com.zalvavel.tangandiet.ui.questionnaire.detailed.adapter.PicLeftAdapter

class Questionnaire3_5Fragment : BaseFragment<FragmentQuestionnaireBinding>(FragmentQuestionnaireBinding::inflate) {

    /**
     * Stays null until initData creates it, and the list and the click handler share this one
     * instance; if it is still null, initListener attaches no item listener.
     */
    private var mAdapter: PicLeftAdapter? = null

    override fun initData() {
        mBinding.tvTitle.text = QuestionnaireContentBinder.title(
            "lifestyle",
            "31",
            "你以前是否有过减重/增\n重的成功经历？",
        )
        // A single-choice question shows no hint line.
        mBinding.tvSubtitle.isGone = true

        val mDataList = QuestionnaireContentBinder.picLeftItems(
            "lifestyle",
            "31",
            listOf(
                LanguageItem(null, "很多次"),
                LanguageItem(null, "一两次"),
                LanguageItem(null, "不太有"),
                LanguageItem(null, "从来没有"),
            ),
        )

        mAdapter = PicLeftAdapter()
        mBinding.rvOption.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The !! cannot throw, because mAdapter was assigned just above.
            adapter = QuickAdapterHelper.Builder(mAdapter!!).build().adapter
        }
        mAdapter?.submitList(mDataList)
        // This is called after submitList, so the adapter already holds the four options when key
        // "31" is passed in.
        mAdapter?.let { it.restoreAnswer("31") }
    }

    override fun initListener() {
        // 单选：选中后保存答案并跳转下一页
        mAdapter?.setOnDebouncedItemClick(300L) { _, _, position ->
            mAdapter?.selectItem(position)
            // The answer is saved before goNextPage is called, and taps within 300 ms of each
            // other are dropped.
            mAdapter?.let { it.saveAnswer("31") }
            (activity as? BasicQuestionnaireNavigator)?.goNextPage()
        }

        mBinding.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
    }
}
