/*
 * Shows a multiple-choice question about food allergies as a two-column grid of options, and uses
 * answer key "11" both to restore and to save the answer. initData builds and fills the adapter.
 * initListener then binds item taps and the two buttons to that adapter, so it must run after
 * initData. Moving forward or back is left to the host activity through
 * BasicQuestionnaireNavigator.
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

class Questionnaire1_12Fragment :
    BaseFragment<FragmentQuestionnaireBinding>(FragmentQuestionnaireBinding::inflate) {

    /**
     * Assigned in initData and null until then; every later use goes through ?., so calls made
     * before initData are skipped.
     */
    private var mAdapter: MultiAdapter? = null

    override fun initData() {
        mBinding.let { binding ->
            binding.tvTitle.text = "你对哪些食物过敏？"
            binding.tvSubtitle.text = "此题为多选题，可选择多个选项"
            binding.tvBottom.visibility = View.VISIBLE

            val languages = listOf("花生", "坚果", "鱼类", "甲壳类水产", "乳制品", "蛋类", "大豆及豆制品", "小麦/麸质", "无")
            mAdapter = MultiAdapter()
            // With two columns, the nine options fill five rows, and the last row holds "无" alone.
            binding.rvOption.layoutManager = GridLayoutManager(requireContext(), 2)
            binding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!)
                .build()
                .adapter
            mAdapter?.submitList(languages)
            // This key "11" must match the one passed to saveAnswerIfSelected in initListener.
            mAdapter?.restoreAnswer("11")
        }
    }

    override fun initListener() {
        // 绑定列表项点击事件
        mAdapter?.setOnDebouncedItemClick(300) { _, _, position ->
            // 调用selectItem方法选中该项
            mAdapter?.selectItem(position)
        }
        mBinding.tvBottom.setOnClickListener {
            // The page advances only when the helper returns true. A false result or a null
            // adapter keeps the user here.
            if (mAdapter?.saveAnswerIfSelected("11") == true) {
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
