/*
 * Builds a multi-select question page under the "lifestyle" section with key "33": it sets the
 * title and hint, shows the option texts from optionTexts in a two-column grid through a
 * MultiAdapter, and restores any stored answer. Each tap toggles an item through selectItem, and
 * the bottom button stores the selection and moves on only when saveAnswerIfSelected returns true.
 * The same key "33" must be used in every binder, restore and save call, or the page would read
 * and write different answers. Listeners go through safe calls on mAdapter, so they attach only
 * after initData has created it.
 */
package com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentQuestionnaireBinding
import com.zalvavel.tangandiet.ui.questionnaire.QuestionnaireContentBinder
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireNavigator
import com.zalvavel.tangandiet.ui.questionnaire.detailed.restoreAnswer
import com.zalvavel.tangandiet.ui.questionnaire.detailed.saveAnswerIfSelected
import com.zalvavel.tangandiet.ui.questionnaire.detailed.adapter.MultiAdapter

class Questionnaire3_7Fragment : BaseFragment<FragmentQuestionnaireBinding>(
    FragmentQuestionnaireBinding::inflate
) {
    private var mAdapter: MultiAdapter? = null

    override fun initData() {
        mBinding.tvTitle.text = QuestionnaireContentBinder.title(
            "lifestyle",
            "33",
            "你以前尝试过以下哪些减重\n方法？"
        )
        mBinding.tvSubtitle.text = QuestionnaireContentBinder.hint(
            "lifestyle",
            "33",
            "此题为多选题，可选择多个选项"
        )
        // Unlike single-choice pages, this page moves forward only through this button.
        mBinding.tvBottom.visibility = View.VISIBLE

        val fallbackOptions = listOf(
            "低碳饮食", "生酮饮食",
            "吃素", "营养代餐",
            "节食", "减肥药/减肥针",
            "切胃手术", "健身房/运动",
            "以上都没用过", "我不需要减重"
        )
        val options = QuestionnaireContentBinder.optionTexts(
            "lifestyle",
            "33",
            fallbackOptions
        )
        mAdapter = QuestionnaireContentBinder.createMultiAdapter(
            "lifestyle",
            "33",
        )
        // Two columns, so the ten local options fill five rows.
        mBinding.rvOption.layoutManager = GridLayoutManager(requireContext(), 2)
        // QuickAdapterHelper.Builder takes a BaseQuickAdapter, hence the cast; the helper's
        // adapter is what the RecyclerView gets.
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter as BaseQuickAdapter<*, *>)
            .build().adapter
        mAdapter?.submitList(options)
        // Runs after submitList, so the stored choices are matched against options that are
        // already loaded.
        mAdapter?.restoreAnswer("33")
    }

    override fun initListener() {
        // Taps that come within 300 ms of the last handled tap are ignored.
        mAdapter?.setOnDebouncedItemClick(300) { _, _, position ->
            mAdapter?.selectItem(position)
        }

        mBinding.tvBottom.setOnClickListener {
            // The safe call yields a Boolean?, so a null adapter or a false result both keep the
            // user on this page.
            if (mAdapter?.saveAnswerIfSelected("33") == true) {
                (activity as? BasicQuestionnaireNavigator)?.goNextPage()
            }
        }

        mBinding.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
    }
}
