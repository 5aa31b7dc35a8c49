/*
 * Shows one single-choice lifestyle question, where the user usually buys groceries, as a vertical
 * list of four options. initData sets the title, fills the list and restores any earlier answer
 * under key "7". initListener stores the tapped option under that key and then asks the host
 * activity for the next page; the back arrow asks for the previous one.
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

class Questionnaire1_8Fragment: BaseFragment<FragmentQuestionnaireBinding>(
    FragmentQuestionnaireBinding::inflate) {

    private var mAdapter: PicLeftAdapter? = null

    companion object {
        private const val DIET_ITEM_CLICK_DEBOUNCE_MS = 300L
    }

    override fun initData() {
        mBinding.tvTitle.text = QuestionnaireContentBinder.title(
            "lifestyle",
            "7",
            "你通常从哪买菜？"
        )
        mBinding.tvSubtitle.visibility = View.GONE

        val options = listOf(
            LanguageItem(null, "超市/菜场"),
            LanguageItem(null, "线上买菜平台"),
            LanguageItem(null, "家里有人买菜做菜"),
            LanguageItem(null, "不买菜")
        )

        val types = QuestionnaireContentBinder.picLeftItems("lifestyle", "7", options)

        mAdapter = PicLeftAdapter()
        mBinding.rvOption.layoutManager = LinearLayoutManager(requireContext())
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!).build().adapter
        mAdapter?.submitList(types)

        // Called once the list is submitted, so there are items to mark as the saved choice.
        mAdapter?.restoreAnswer("7")
    }

    override fun initListener() {
        // mAdapter is assigned in initData; if it were still null here, the safe call would attach
        // no click handler.
        mAdapter?.setOnDebouncedItemClick(DIET_ITEM_CLICK_DEBOUNCE_MS) { _, _, position ->
            mAdapter?.selectItem(position)
            // Stores the answer only after selectItem, since saveAnswer receives just the key.
            mAdapter?.saveAnswer("7")
            (activity as? BasicQuestionnaireNavigator)?.goNextPage()
        }

        // If the host activity does not implement BasicQuestionnaireNavigator, the cast yields
        // null and the tap does nothing.
        mBinding.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
    }
}
