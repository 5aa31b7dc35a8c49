/*
 * Shows lifestyle question 28 as a four-option single-choice list and advances as soon as one
 * option is tapped. initData fills the title, builds the PicLeftAdapter, attaches it to rvOption
 * and restores answer "28". initListener then reaches that adapter through mAdapter, so it depends
 * on initData having run first.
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
import com.zalvavel.tangandiet.ui.questionnaire.detailed.restoreAnswer
import com.zalvavel.tangandiet.ui.questionnaire.detailed.saveAnswer
import com.zalvavel.tangandiet.ui.questionnaire.detailed.adapter.PicLeftAdapter

/**
 * 生活方式问卷 3.2（第 28 题，单选，选中后自动进入下一页）
 */
class Questionnaire3_2Fragment : BaseFragment<FragmentQuestionnaireBinding>(FragmentQuestionnaireBinding::inflate) {

    private var mAdapter: PicLeftAdapter? = null

    override fun initData() {
        mBinding.tvTitle.text = QuestionnaireContentBinder.title("lifestyle", "28", "如果不能做到完美那还不如\n不做，你同意吗？")
        mBinding.tvSubtitle.visibility = View.GONE

        val list = listOf(
            LanguageItem(null, "非常同意"),
            LanguageItem(null, "有点同意"),
            LanguageItem(null, "不太同意"),
            LanguageItem(null, "完全不同意"),
        )
        val items = QuestionnaireContentBinder.picLeftItems("lifestyle", "28", list)
        mAdapter = PicLeftAdapter()
        mBinding.rvOption.layoutManager = LinearLayoutManager(requireContext())
        // The RecyclerView gets the helper's wrapping adapter. The !! holds because mAdapter was
        // assigned just above.
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!).build().adapter
        mAdapter?.submitList(items)
        // Restoring after submitList means the items already exist when answer "28" is applied.
        mAdapter?.let { it.restoreAnswer("28") }
    }

    override fun initListener() {
        mAdapter?.setOnDebouncedItemClick(300L) { _, _, position ->
            mAdapter?.selectItem(position)
            // Saving comes before goNextPage so the answer is stored before the page changes. If
            // the host is not a BasicQuestionnaireNavigator, the safe cast gives null and the page
            // does not move.
            mAdapter?.let { it.saveAnswer("28") }
            (activity as? BasicQuestionnaireNavigator)?.goNextPage()
        }
        mBinding.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
    }
}
