/*
 * Shows question "18" of the "lifestyle" section as a multi-select grid, restores any stored
 * answer, and saves only when the bottom button is pressed. initData builds and fills the adapter,
 * and initListener then attaches taps and buttons to that same adapter, so it relies on initData
 * having run first. Item taps only change the selection, moving forward needs a successful save,
 * and going back never saves.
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

class Questionnaire2_6Fragment : BaseFragment<FragmentQuestionnaireBinding>(FragmentQuestionnaireBinding::inflate) {
    /**
     * Null until initData runs; the listeners reach it through safe calls, so without it taps and
     * saving silently do nothing.
     */
    private var mAdapter: MultiAdapter? = null

    override fun initData() {
        mBinding.tvTitle.text = QuestionnaireContentBinder.title("lifestyle", "18", "三餐之外你通常什么时候还有进食（比如零食）？")
        mBinding.tvSubtitle.text = QuestionnaireContentBinder.hint("lifestyle", "18", "此题为多选题，可选择多个选项")
        mBinding.tvBottom.visibility = View.VISIBLE
        // The subtitle text is set above but hidden here, and the bottom button is shown because
        // on this page it is the only way forward.
        mBinding.tvSubtitle.visibility = View.GONE

        val options = listOf("上午", "下午", "晚上/睡前", "半夜/夜宵", "无")
        val translatedOptions = QuestionnaireContentBinder.optionTexts("lifestyle", "18", options)

        mAdapter = QuestionnaireContentBinder.createMultiAdapter("lifestyle", "18")
        mBinding.rvOption.layoutManager = GridLayoutManager(requireContext(), 2)
        // The RecyclerView gets the helper's wrapped adapter, while mAdapter stays the reference
        // used for selecting and saving.
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!).build().adapter
        mAdapter?.submitList(translatedOptions)

        // 恢复已保存的答案
        mAdapter?.let { adapter -> adapter.restoreAnswer("18") }
    }

    override fun initListener() {
        // 设置点击事件
        mAdapter?.setOnDebouncedItemClick(300) { _, _, position ->
            mAdapter?.selectItem(position)
        }

        // 保存按钮
        mBinding.tvBottom.setOnClickListener {
            // A missing adapter counts as a failed save, so the page stays put.
            val success = mAdapter?.let { adapter ->
                adapter.saveAnswerIfSelected("18")
            } ?: false
            
            // Moving on needs both a successful save and a host activity implementing
            // BasicQuestionnaireNavigator; otherwise the tap has no visible effect.
            if (success) {
                // 保存成功后跳转到下一页
                when (val navigator = activity) {
                    is BasicQuestionnaireNavigator -> navigator.goNextPage()
                }
            }
        }

        mBinding.ivBack.setOnClickListener {
            when (val navigator = activity) {
                is BasicQuestionnaireNavigator -> navigator.goPreviousPage()
            }
        }
    }
}
