/*
 * Shows lifestyle question 30 as a four-option single-choice list; tapping an option selects it,
 * saves it under "30" and moves to the next page at once. initData must assign mAdapter before
 * initListener runs, since the item listener is attached through a safe call that silently skips a
 * null adapter.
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
 * 生活方式问卷 3.4（第 30 题，单选，选中后自动进入下一页）
 */
class Questionnaire3_4Fragment : BaseFragment<FragmentQuestionnaireBinding>(FragmentQuestionnaireBinding::inflate) {

    private var mAdapter: PicLeftAdapter? = null

    override fun initData() {
        mBinding.tvTitle.text = QuestionnaireContentBinder.title("lifestyle", "30", "你身边的人支持你进行健康\n饮食吗？")
        mBinding.tvSubtitle.visibility = View.GONE

        val list = listOf(
            LanguageItem(null, "非常支持，一起努力"),
            LanguageItem(null, "嘴上支持，但行动不多"),
            LanguageItem(null, "不太关心"),
            LanguageItem(null, "反而诱惑我乱吃"),
        )
        val items = QuestionnaireContentBinder.picLeftItems("lifestyle", "30", list)
        mAdapter = PicLeftAdapter()
        mBinding.rvOption.layoutManager = LinearLayoutManager(requireContext())
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!).build().adapter
        mAdapter?.submitList(items)
        // Called after submitList so answer "30" is applied to items already in the adapter.
        mAdapter?.let { it.restoreAnswer("30") }
    }

    override fun initListener() {
        // With a 300 ms debounce, a quick second tap cannot select another option or call
        // goNextPage again inside that window.
        mAdapter?.setOnDebouncedItemClick(300L) { _, _, position ->
            mAdapter?.selectItem(position)
            mAdapter?.let { it.saveAnswer("30") }
            (activity as? BasicQuestionnaireNavigator)?.goNextPage()
        }
        // Going back does not save; only an item tap stores answer 30.
        mBinding.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
    }
}
