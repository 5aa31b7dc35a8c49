/*
 * Shows one single-choice metabolism question with three frequency options in a vertical list,
 * keyed "5" for the header, options and stored answer. Tapping an option saves it and moves to the
 * next page. initData creates the adapter, so initListener must run after it. Navigation happens
 * only when the host activity implements BasicQuestionnaireNavigator.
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

class Metabolism6Fragment : BaseFragment<FragmentMetabolismBinding>(FragmentMetabolismBinding::inflate) {
    /**
     * Null until initData assigns it, so the ?. calls in initListener register nothing if they run
     * first.
     */
    private var mAdapter: PicLeftAdapter? = null

    override fun initData() {
        MetabolismFragmentUi.bindHeader(this, mBinding, "5", "你的身体是否容易出现水肿（如下肢、眼睑）")
        val items = QuestionnaireContentBinder.metabolicOptionItems(
            "5",
            listOf(LanguageItem(null, "经常"), LanguageItem(null, "偶尔"), LanguageItem(null, "从不"))
        )
        mAdapter = PicLeftAdapter()
        mBinding.rvOption.layoutManager = LinearLayoutManager(requireContext())
        // The !! cannot fail because mAdapter was assigned just above.
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!).build().adapter
        mAdapter?.submitList(items)
        // Runs after submitList, so the adapter already holds the three options.
        mAdapter?.let { it.restoreMetabolismAnswer("5") }
    }

    override fun initListener() {
        // The 300 ms debounce keeps a fast double tap from selecting and navigating twice.
        mAdapter?.setOnDebouncedItemClick(300L) { _, _, position ->
            mAdapter?.selectItem(position)
            mAdapter?.let { adapter -> adapter.saveMetabolismAnswer("5") }
            (activity as? BasicQuestionnaireNavigator)?.goNextPage()
        }
        mBinding.clTitle.ivBack.setOnClickListener { (activity as? BasicQuestionnaireNavigator)?.goPreviousPage() }
    }
}
