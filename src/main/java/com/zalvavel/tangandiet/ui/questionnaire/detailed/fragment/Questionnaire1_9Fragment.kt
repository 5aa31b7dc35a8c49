/*
 * Shows one single-choice lifestyle question, the user's weekly grocery spending, as a vertical
 * list of five options. initData sets the title, fills the list and restores any earlier answer
 * under key "8". initListener records the tapped option under the same key and then moves the host
 * activity forward; the back arrow moves it backward.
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

class Questionnaire1_9Fragment: BaseFragment<FragmentQuestionnaireBinding>(
    FragmentQuestionnaireBinding::inflate) {

    private var mAdapter: PicLeftAdapter? = null

    companion object {
        /**
         * A second tap within 300 ms of a handled one is ignored, which keeps the answer from
         * being saved and the page from advancing twice.
         */
        private const val DIET_ITEM_CLICK_DEBOUNCE_MS = 300L
    }

    override fun initData() {
        mBinding.tvTitle.text = QuestionnaireContentBinder.title(
            "lifestyle",
            "8",
            "你每周买菜的开销？"
        )
        mBinding.tvSubtitle.visibility = View.GONE

        val options = listOf(
            LanguageItem(null, "400元以上"),
            LanguageItem(null, "200-400元"),
            LanguageItem(null, "100-200元"),
            LanguageItem(null, "<100元"),
            LanguageItem(null, "不确定")
        )

        val types = QuestionnaireContentBinder.picLeftItems("lifestyle", "8", options)

        mAdapter = PicLeftAdapter()
        mBinding.rvOption.layoutManager = LinearLayoutManager(requireContext())
        // The RecyclerView gets the adapter that QuickAdapterHelper builds around mAdapter, not
        // mAdapter itself; the !! cannot fail because mAdapter was assigned just above.
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!).build().adapter
        mAdapter?.submitList(types)

        // Must follow submitList so the saved choice can be matched against the five options.
        mAdapter?.restoreAnswer("8")
    }

    override fun initListener() {
        mAdapter?.setOnDebouncedItemClick(DIET_ITEM_CLICK_DEBOUNCE_MS) { _, _, position ->
            mAdapter?.selectItem(position)
            // The answer is saved before navigation, so the next page opens with it already
            // stored.
            mAdapter?.saveAnswer("8")
            (activity as? BasicQuestionnaireNavigator)?.goNextPage()
        }

        mBinding.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
    }
}
