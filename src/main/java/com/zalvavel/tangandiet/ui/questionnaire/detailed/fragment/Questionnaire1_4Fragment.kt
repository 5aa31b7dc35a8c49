/*
 * Shows one single-choice question, section "lifestyle" key "3". initData sets the texts and
 * options through QuestionnaireContentBinder, fills a PicRightAdapter and restores a stored
 * answer. initListener then selects, saves under the same key and advances on each tap.
 */
package com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment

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
import com.zalvavel.tangandiet.ui.questionnaire.detailed.adapter.PicRightAdapter

class Questionnaire1_4Fragment : BaseFragment<FragmentQuestionnaireBinding>(FragmentQuestionnaireBinding::inflate) {

    /**
     * Set in initData. Every later use goes through ?., so while it is null those calls do
     * nothing.
     */
    private var mAdapter: PicRightAdapter? = null

    override fun initData() {
        mBinding.tvTitle.text = QuestionnaireContentBinder.title(
            "lifestyle",
            "3",
            "\u4f60\u901a\u5e38\u4e00\u5929\u5403\u51e0\u987f\uff1f"
        )
        mBinding.tvSubtitle.text = QuestionnaireContentBinder.hint(
            "lifestyle",
            "3",
            "\u975e\u540c\u65f6\u8fdb\u98df\u7684\u8fdb\u98df\u6b21\u6570"
        )

        val options = listOf(
            LanguageItem(null, "\u6bcf\u59295\u6b21", "3\u9910 + 2\u4efd\u96f6\u98df"),
            LanguageItem(null, "\u6bcf\u59294\u6b21", "3\u9910 + 1\u4efd\u96f6\u98df"),
            LanguageItem(null, "\u6bcf\u59293\u6b21", "\u65e9\u9910/\u5348\u9910/\u665a\u9910"),
            LanguageItem(null, "\u6bcf\u59292\u6b21", "2\u987f\u4e3b\u9910"),
            LanguageItem(null, "\u6bcf\u59291\u6b21", "\u4e00\u987f\u4e30\u76db\u7684\u4e3b\u9910"),
        )
        // The built-in items, each with null as its first argument, go through picRightItems with
        // the same section and key, and the list shows its result.
        val localizedOptions = QuestionnaireContentBinder.picRightItems(
            "lifestyle",
            "3",
            options
        )

        mAdapter = PicRightAdapter()
        mBinding.rvOption.layoutManager = LinearLayoutManager(requireContext())
        // The !! holds because mAdapter was assigned just above. The RecyclerView gets the
        // helper's adapter, not mAdapter itself.
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!).build().adapter
        mAdapter?.submitList(localizedOptions)

        mAdapter?.restoreAnswer("3")
    }

    override fun initListener() {
        // Taps within 300 ms of an accepted one are dropped, so one double tap cannot save and
        // advance twice.
        mAdapter?.setOnDebouncedItemClick(300L) { _, _, position ->
            mAdapter?.selectItem(position)
            // Runs after selectItem, so the new selection is already in place. Without a
            // BasicQuestionnaireNavigator host the answer is saved but the page stays.
            mAdapter?.saveAnswer("3")
            (activity as? BasicQuestionnaireNavigator)?.goNextPage()
        }
        mBinding.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
    }
}
