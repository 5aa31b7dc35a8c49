/*
 * Shows a multiple-choice question about health conditions as a two-column grid of options, and
 * uses answer key "12" both to restore and to save the answer. initData creates the adapter,
 * submits the options and restores any stored answer. initListener binds item taps and the two
 * buttons to that adapter, so it needs initData to have run first. The host activity does the
 * paging through BasicQuestionnaireNavigator.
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

class Questionnaire1_13Fragment :
    BaseFragment<FragmentQuestionnaireBinding>(FragmentQuestionnaireBinding::inflate) {

    /**
     * Null until initData assigns it. Because of the ?. calls, a listener bound before that point
     * is silently never set.
     */
    private var mAdapter: MultiAdapter? = null

    override fun initData() {
        mBinding.let { binding ->
            binding.tvTitle.text = "你是否有以下情况？"
            binding.tvSubtitle.text = "此题为多选题，可选择多个选项"
            binding.tvBottom.visibility = View.VISIBLE

            val languages = listOf("糖尿病/前期", "高血压", "高血糖", "高血脂", "脂肪肝", "甲状腺问题", "抑郁/焦虑", "睡眠呼吸暂停", "痛风", "关节炎", "月经紊乱", "以上都没有")
            mAdapter = MultiAdapter()
            // With two columns, the twelve options fill exactly six rows.
            binding.rvOption.layoutManager = GridLayoutManager(requireContext(), 2)
            binding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!)
                .build()
                .adapter
            mAdapter?.submitList(languages)
            mAdapter?.restoreAnswer("12")
        }
    }

    override fun initListener() {
        // 绑定列表项点击事件
        mAdapter?.setOnDebouncedItemClick(300) { _, _, position ->
            // 调用selectItem方法选中该项
            mAdapter?.selectItem(position)
        }
        mBinding.tvBottom.setOnClickListener {
            // The key "12" matches the one passed to restoreAnswer in initData. The page moves on
            // only when the helper returns true.
            if (mAdapter?.saveAnswerIfSelected("12") == true) {
                val activity = activity as? BasicQuestionnaireNavigator
                activity?.goNextPage()
            }
        }
        mBinding.ivBack.setOnClickListener {
            val activity = activity as? BasicQuestionnaireNavigator
            activity?.goPreviousPage()
        }
    }

}
