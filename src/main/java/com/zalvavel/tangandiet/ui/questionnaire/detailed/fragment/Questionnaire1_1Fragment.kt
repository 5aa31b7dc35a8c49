/*
 * Shows the lifestyle question keyed "0" as a grid of ten eating-habit options, restores any
 * earlier answer and moves the host activity forward or back. initData builds the title, hint,
 * option texts and MultiAdapter through QuestionnaireContentBinder, always with the same section
 * and key. initListener then wires taps to mAdapter, so initData must run first. restoreAnswer and
 * saveAnswerIfSelected both use key "0", so they read and write the same stored answer.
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

/**
 * 饮食习惯问卷页
 */
class Questionnaire1_1Fragment : BaseFragment<FragmentQuestionnaireBinding>(FragmentQuestionnaireBinding::inflate) {

    private var mAdapter: MultiAdapter? = null

    override fun initData() {
        // 标题
        mBinding.tvTitle.text = QuestionnaireContentBinder.title(
            "lifestyle",
            "0",
            "哪些符合你的真实饮食习惯？"
        )
        mBinding.tvSubtitle.text = QuestionnaireContentBinder.hint(
            "lifestyle",
            "0",
            "此题为多选题，可选择多个选项"
        )
        mBinding.tvBottom.visibility = View.VISIBLE

        // 准备数据
        val options = listOf(
            "总想吃零食",
            "总是吃太多",
            "常在外面吃",
            "常点外卖",
            "偏爱甜食",
            "压力大时暴食",
            "无聊时吃东西",
            "控制不住宵夜",
            "不知道吃什么",
            "以上都没有"
        )
        val formattedOptions = QuestionnaireContentBinder.optionTexts(
            "lifestyle",
            "0",
            options
        )
        mAdapter = QuestionnaireContentBinder.createMultiAdapter(
            "lifestyle",
            "0"
        )
        // Two columns lay the ten options out as five rows.
        mBinding.rvOption.layoutManager = GridLayoutManager(requireContext(), 2)
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!).build().adapter
        // The list is submitted before restoreAnswer, so the restore runs against options that are
        // already loaded.
        mAdapter?.submitList(formattedOptions)
        mAdapter?.restoreAnswer("0")
    }

    override fun initListener() {
        // Taps are debounced to 300 ms. While mAdapter is still null, no click listener is
        // registered.
        mAdapter?.setOnDebouncedItemClick(300L) { _, _, pos ->
            mAdapter?.toggleItem(pos)
        }
        mBinding.tvBottom.setOnClickListener {
            // The nullable result is compared with true, so a null adapter or a false result keeps
            // the user on this page.
            if (mAdapter?.saveAnswerIfSelected("0") == true) {
                (activity as? BasicQuestionnaireNavigator)?.goNextPage()
            }
        }
        // If the host activity is not a BasicQuestionnaireNavigator, the as? cast gives null and
        // the tap does nothing.
        mBinding.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
    }
}
