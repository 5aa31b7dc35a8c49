/*
 * Shows question "12" of the "diet_preference" questionnaire as a two-column multi-select grid,
 * taking its title, hint and option texts from QuestionnaireContentBinder. initData builds the
 * MultiAdapter, fills it and restores an earlier answer. initListener sends option taps to
 * selectItem and wires the bottom button to saveAnswerIfSelected. The page moves on through the
 * host activity only when that save returns true, so an empty selection keeps the user here.
 */
package com.zalvavel.tangandiet.ui.questionnaire.preference.fragment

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

class PreferenceDiseaseFragment : BaseFragment<FragmentQuestionnaireBinding>(FragmentQuestionnaireBinding::inflate) {

    /**
     * This is assigned only in initData, and initListener reads it, so the listeners are attached
     * only if initData has already run.
     */
    private var mAdapter: MultiAdapter? = null

    override fun initData() {
        mBinding.sectionProgress.visibility = View.GONE
        mBinding.tvTitle.text = QuestionnaireContentBinder.title("diet_preference", "12", "你是否有以下情况")
        mBinding.tvSubtitle.text =
            QuestionnaireContentBinder.hint("diet_preference", "12", "此题为多选题，可选择多个选项")
        mBinding.tvBottom.visibility = View.VISIBLE

        val options = QuestionnaireContentBinder.optionTexts(
            "diet_preference",
            "12",
            listOf("糖尿病/前期", "高血压", "高血糖", "高血脂", "脂肪肝", "甲状腺问题", "抑郁/焦虑", "睡眠呼吸暂停", "痛风", "关节炎", "月经紊乱", "以上都没有")
        )

        mAdapter = QuestionnaireContentBinder.createMultiAdapter("diet_preference", "12")

        mBinding.rvOption.layoutManager = GridLayoutManager(requireContext(), 2)
        // The !! cannot fail here because mAdapter was assigned two lines above.
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!).build().adapter

        mAdapter?.submitList(options)

        // This runs after submitList and uses the same "12" key that the bottom button saves
        // under.
        mAdapter?.let { it.restoreAnswer("12") }
    }

    override fun initListener() {
        // Taps within 300 ms of the previous one are dropped, and each accepted tap passes its
        // position to selectItem.
        mAdapter?.setOnDebouncedItemClick(300) { _, _, position ->
            mAdapter?.selectItem(position)
        }

        mBinding.tvBottom.setOnClickListener {
            // A null adapter counts as not saved, so the page does not advance.
            val saved = mAdapter?.let { adapter -> adapter.saveAnswerIfSelected("12") } ?: false
            if (saved) {
                (activity as? BasicQuestionnaireNavigator)?.goNextPage()
            }
        }

        mBinding.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
    }
}
