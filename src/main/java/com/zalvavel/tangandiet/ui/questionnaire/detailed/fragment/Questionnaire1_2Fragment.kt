/*
 * Shows a multi-select question as a two-column grid of options, restores any earlier answer
 * stored under key "1", and saves under that same key before moving forward. The item-click
 * listener is attached through mAdapter, so it is set only if initData has already created the
 * adapter. Page changes go through the hosting activity, and only if it implements
 * BasicQuestionnaireNavigator; otherwise the buttons do nothing.
 */
package com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentQuestionnaireBinding
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireNavigator
import com.zalvavel.tangandiet.ui.questionnaire.detailed.restoreAnswer
import com.zalvavel.tangandiet.ui.questionnaire.detailed.saveAnswerIfSelected
import com.zalvavel.tangandiet.ui.questionnaire.detailed.adapter.MultiAdapter

class Questionnaire1_2Fragment : BaseFragment<FragmentQuestionnaireBinding>(
    FragmentQuestionnaireBinding::inflate
) {

    private var mAdapter: MultiAdapter? = null

    override fun initData() {
        mBinding.tvTitle.text = "你喜欢什么菜系？"
        mBinding.tvSubtitle.text = "此题为多选题，可选择多个选项"
        mBinding.tvBottom.visibility = View.VISIBLE
        val languages = listOf(
            "无特殊偏好", "鲁菜（山东）", "川菜（四川）", "粤菜（广东）", "苏菜（江苏）",
            "闽菜（福建）", "浙菜（浙江）", "湘菜（湖南）", "徽菜（安徽）"
        )
        mAdapter = MultiAdapter()
        mBinding.rvOption.layoutManager = GridLayoutManager(requireContext(), 2)
        // The RecyclerView gets the helper's wrapping adapter, while selections and answers still
        // go through mAdapter.
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!).build().adapter
        mAdapter?.submitList(languages)
        mAdapter?.let { it.restoreAnswer("1") }
    }

    override fun initListener() {
        // Repeat taps within 300 ms are dropped, so a quick double tap doesn't toggle an option
        // twice.
        mAdapter?.setOnDebouncedItemClick(300L) { _, _, position ->
            mAdapter?.selectItem(position)
        }

        // Only advance once at least one option has been saved
        mBinding.tvBottom.setOnClickListener {
            mAdapter?.let {
                if (it.saveAnswerIfSelected("1")) {
                    (activity as? BasicQuestionnaireNavigator)?.goNextPage()
                }
            }
        }


        // Going back doesn't save the current selection.
        mBinding.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }

    }

}
