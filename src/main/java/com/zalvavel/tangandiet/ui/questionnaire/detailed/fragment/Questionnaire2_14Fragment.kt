/*
 * Shows a single-choice question stored under answer key "26", with four daily time ranges listed
 * from longest to shortest. The title, hint and option rows come from QuestionnaireContentBinder,
 * with the literal Chinese strings passed in as fallbacks. initData builds the adapter, fills it
 * and restores any earlier choice. initListener attaches the click handler only if mAdapter is
 * already set. Tapping a row selects it, saves it and moves straight to the next page, so no
 * separate confirm button is needed.
 */
package com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment

import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentQuestionnaireBinding
import com.zalvavel.tangandiet.models.LanguageItem
import com.zalvavel.tangandiet.ui.questionnaire.QuestionnaireContentBinder
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireNavigator
import com.zalvavel.tangandiet.ui.questionnaire.detailed.restoreAnswer
import com.zalvavel.tangandiet.ui.questionnaire.detailed.saveAnswer
import com.zalvavel.tangandiet.ui.questionnaire.detailed.adapter.PicLeftAdapter

/** 2.14 你愿意为达成目标每天投入多少时间？ */
class Questionnaire2_14Fragment :
    BaseFragment<FragmentQuestionnaireBinding>(FragmentQuestionnaireBinding::inflate) {

    private var mAdapter: PicLeftAdapter? = null

    override fun initData() {
        mBinding.tvTitle.text = QuestionnaireContentBinder.title(
            "lifestyle",
            "26",
            "你愿意为达成目标每天投入多少时间？"
        )
        mBinding.tvSubtitle.text = QuestionnaireContentBinder.hint(
            "lifestyle",
            "26",
            "尤其是花时间做菜"
        )
        // These default rows are passed through picLeftItems, which returns the list actually
        // shown.
        val sourceItems = listOf(
            LanguageItem(null, "30-60分钟"),
            LanguageItem(null, "15-30分钟"),
            LanguageItem(null, "10-15分钟"),
            LanguageItem(null, "5分钟以内")
        )
        val items = QuestionnaireContentBinder.picLeftItems(
            "lifestyle",
            "26",
            sourceItems
        )
        mAdapter = PicLeftAdapter()
        mBinding.rvOption.layoutManager = LinearLayoutManager(requireContext())
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!).build().adapter
        mAdapter?.submitList(items)
        // Runs after submitList, so the rows exist when the saved selection is applied.
        mAdapter?.let { it.restoreAnswer("26") }
    }

    override fun initListener() {
        mAdapter?.let {
            // Taps within 300 ms of the previous one are ignored, which prevents a quick double
            // tap from advancing twice.
            it.setOnDebouncedItemClick(300) { _, _, pos ->
                mAdapter?.selectItem(pos)
                // Saved after selectItem, so the stored answer reflects the tapped row.
                mAdapter?.let { adapter -> adapter.saveAnswer("26") }
                (activity as? BasicQuestionnaireNavigator)?.goNextPage()
            }
        }
        mBinding.ivBack.setOnClickListener { (activity as? BasicQuestionnaireNavigator)?.goPreviousPage() }
    }
}
