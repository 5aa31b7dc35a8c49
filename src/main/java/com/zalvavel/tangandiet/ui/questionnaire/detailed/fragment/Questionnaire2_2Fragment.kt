/*
 * Shows question "14" of the "lifestyle" section as a list of five step-count options rendered by
 * PicLeftAdapter. Tapping an option selects it, saves it and advances at once, since the screen
 * has no next button. The click handler is registered on mAdapter, so it only works if initData
 * has already created the adapter.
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
import com.zalvavel.tangandiet.ui.questionnaire.detailed.adapter.PicLeftAdapter
import com.zalvavel.tangandiet.ui.questionnaire.detailed.restoreAnswer
import com.zalvavel.tangandiet.ui.questionnaire.detailed.saveAnswer

/**
 * Questionnaire2_2Fragment - PicLeftAdapter 样式
 * 用于：Q14
 *
 * 单选，点击后自动进入下一页
 */
class Questionnaire2_2Fragment : BaseFragment<FragmentQuestionnaireBinding>(FragmentQuestionnaireBinding::inflate) {

    /**
     * Null until initData creates it, which is why every later use goes through safe calls.
     */
    private var mAdapter: PicLeftAdapter? = null

    override fun initData() {
        // 使用 QuestionnaireContentBinder 绑定内容
        mBinding.tvTitle.text = QuestionnaireContentBinder.title("lifestyle", "14", "你每天大概走多少步？")
        mBinding.tvSubtitle.visibility = View.GONE

        // These are fallback labels with no image. Their order fixes the positions used by
        // selectItem, restoreAnswer and saveAnswer.
        val items = listOf(
            LanguageItem(null, ">10,000步"),
            LanguageItem(null, "5,000-10,000步"),
            LanguageItem(null, "2,000-5,000步"),
            LanguageItem(null, "<2,000步"),
            LanguageItem(null, "不确定")
        )
        // 从 QuestionnaireContentBinder 获取选项文本
        val enhancedItems = QuestionnaireContentBinder.picLeftItems("lifestyle", "14", items)

        mAdapter = PicLeftAdapter()
        mBinding.rvOption.layoutManager = LinearLayoutManager(requireContext())
        // The RecyclerView receives the helper's wrapped adapter, while the list data and the
        // selection are still handled through mAdapter itself.
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!).build().adapter
        // The list is submitted before restoreAnswer so that there are items to mark as selected.
        mAdapter?.submitList(enhancedItems)

        // Restore previous answer
        mAdapter?.restoreAnswer("14")
    }

    override fun initListener() {
        // Taps within 300 ms of each other are dropped, so a double tap does not save and advance
        // twice. selectItem runs before saveAnswer, so the save stores the tapped position.
        mAdapter?.setOnDebouncedItemClick(300) { _, _, position ->
            mAdapter?.selectItem(position)
            // 保存当前答案
            mAdapter?.saveAnswer("14")
            // 通知Activity切换页面
            (activity as? BasicQuestionnaireNavigator)?.goNextPage()
        }

        // Back button
        mBinding.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
    }
}
