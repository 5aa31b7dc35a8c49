/*
 * Shows lifestyle question 16, drinking frequency, as a single-choice list that has no hint line.
 * The flow matches the other single-choice pages. initData sets the title, builds four rows
 * through QuestionnaireContentBinder and loads them into a PicRightAdapter, then restores the
 * answer stored under "16". In initListener, a tap selects the row, saves it under "16" and
 * advances through the host activity.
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
import com.zalvavel.tangandiet.ui.questionnaire.detailed.adapter.PicRightAdapter

/**
 * 详细问卷 - 生活方式题目 16 - [你每周喝酒的频率？]
 */
class Questionnaire2_4Fragment :
    BaseFragment<FragmentQuestionnaireBinding>(FragmentQuestionnaireBinding::inflate) {

    private var mAdapter: PicRightAdapter? = null

    override fun initData() {
        mBinding.tvTitle.text = QuestionnaireContentBinder.title(
            "lifestyle",
            "16",
            "你每周喝酒的频率？"
        )
        // Question 16 has no hint, so the subtitle is removed with GONE and the options move up
        // into its space.
        mBinding.tvSubtitle.visibility = View.GONE

        // The options run from most to least frequent drinking, and this order is the row order
        // the adapter shows.
        val options = listOf(
            LanguageItem(null, "每天"),
            LanguageItem(null, "经常(每周3-7次)"),
            LanguageItem(null, "偶尔(每周1-2次)"),
            LanguageItem(null, "不喝")
        )

        val items = QuestionnaireContentBinder.picRightItems(
            "lifestyle",
            "16",
            options
        )

        // 初始化 Adapter
        mAdapter = PicRightAdapter()
        mBinding.rvOption.layoutManager = LinearLayoutManager(requireContext())
        // The !! is safe only because mAdapter was set on the line before; the view holds the
        // helper's wrapping adapter.
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!)
            .build()
            .adapter

        mAdapter?.submitList(items)
        
        // 恢复之前的答案状态
        mAdapter?.let { it.restoreAnswer("16") }
    }

    override fun initListener() {
        // Needs the adapter created in initData; without it no row click is registered.
        mAdapter?.let { adapter ->
            // 列表点击事件：单选，选中后自动跳转到下一页
            adapter.setOnDebouncedItemClick(300L) { _, _, position ->
                mAdapter?.selectItem(position)
                // 修改并保存当前题答案
                mAdapter?.let { it.saveAnswer("16") }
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
