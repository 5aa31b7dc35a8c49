/*
 * Shows lifestyle question 15 as a single-choice list. initData fills the title, the hint and four
 * option rows through QuestionnaireContentBinder, hands the rows to a PicRightAdapter and
 * reapplies any stored answer under key "15". initListener then makes a tap on a row select it,
 * save it under the same key and ask the host activity for the next page, while the back icon asks
 * for the previous one.
 */
package com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment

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
import com.zalvavel.tangandiet.ui.questionnaire.detailed.adapter.PicRightAdapter

/**
 * 详细问卷 - 生活方式题目 15 - [你每周喝几次含糖饮料？]
 */
class Questionnaire2_3Fragment :
    BaseFragment<FragmentQuestionnaireBinding>(FragmentQuestionnaireBinding::inflate) {

    /**
     * Assigned in initData and read in initListener, so it stays null until initData has run.
     */
    private var mAdapter: PicRightAdapter? = null

    override fun initData() {
        mBinding.tvTitle.text = QuestionnaireContentBinder.title(
            "lifestyle",
            "15",
            "你每周喝几次含糖饮料？"
        )
        mBinding.tvSubtitle.text = QuestionnaireContentBinder.hint(
            "lifestyle",
            "15",
            "例如：汽水、果汁、奶茶、糖咖啡"
        )

        val options = listOf(
            LanguageItem(null, "每天多次"),
            LanguageItem(null, "4-7次"),
            LanguageItem(null, "1-3次"),
            LanguageItem(null, "不喝")
        )

        // Uses the same section key and question number as the title and hint, so the rows stay
        // tied to question 15.
        val items = QuestionnaireContentBinder.picRightItems(
            "lifestyle",
            "15",
            options
        )

        // 初始化 Adapter
        mAdapter = PicRightAdapter()
        mBinding.rvOption.layoutManager = LinearLayoutManager(requireContext())
        // The RecyclerView gets the adapter that QuickAdapterHelper builds around mAdapter, not
        // mAdapter itself; the !! cannot fail because mAdapter was assigned just above.
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!)
            .build()
            .adapter

        mAdapter?.submitList(items)
        
        // 恢复之前的答案状态
        mAdapter?.let { it.restoreAnswer("15") }
    }

    override fun initListener() {
        // If mAdapter is still null here, the block is skipped and tapping a row does nothing;
        // taps within 300 ms of the previous one are dropped, so a quick double tap does not
        // select and navigate twice.
        mAdapter?.let { adapter ->
            // 列表点击事件：单选，选中后自动跳转到下一页
            adapter.setOnDebouncedItemClick(300L) { _, _, position ->
                mAdapter?.selectItem(position)
                // 修改并保存当前题答案
                mAdapter?.let { it.saveAnswer("15") }
                // 选中后直接跳转到下一页
                (activity as? BasicQuestionnaireNavigator)?.goNextPage()
            }
        }

        // 返回按钮点击事件
        mBinding.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
    }
}
