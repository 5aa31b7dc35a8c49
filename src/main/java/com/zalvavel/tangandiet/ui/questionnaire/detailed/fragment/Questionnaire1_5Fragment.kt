/*
 * Shows section "lifestyle" question "4" with no subtitle. initData sets the title, hides the
 * hint, turns the built-in options into PicLeftAdapter items and restores a saved answer. On each
 * accepted tap, initListener selects the row, saves it under "4" and asks the host activity to go
 * forward.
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

class Questionnaire1_5Fragment : BaseFragment<FragmentQuestionnaireBinding>(FragmentQuestionnaireBinding::inflate) {

    private var mAdapter: PicLeftAdapter? = null

    override fun initData() {
        mBinding.tvTitle.text = QuestionnaireContentBinder.title(
            "lifestyle",
            "4",
            "\u4e09\u9910\u662f\u5426\u89c4\u5f8b\uff1f"
        )
        // Unlike the pages with keys "3" and "5", this one has no hint text. GONE also frees the
        // subtitle's space in the layout, unlike INVISIBLE.
        mBinding.tvSubtitle.visibility = View.GONE

        val options = listOf(
            LanguageItem(null, "\u901a\u5e38\u4e0d\u5403\u65e9\u9910\uff0c\u5348\u665a\u9910\u5403\u7684\u591a"),
            LanguageItem(null, "\u4e09\u9910\u6b63\u5e38\u91cf\uff0c\u52a0\u4e0a\u96f6\u98df"),
            LanguageItem(null, "\u4e09\u9910\u90fd\u5403\uff0c\u6bcf\u9910\u4efd\u91cf\u90fd\u4e0d\u5c11"),
            LanguageItem(null, "\u5f88\u6ce8\u610f\u63a7\u5236\u996e\u98df\u6444\u5165\u91cf"),
            LanguageItem(null, "\u4e0d\u592a\u89c4\u5f8b\uff0c\u770b\u5fc3\u60c5"),
        )
        // Uses the same section and key as the title, so the texts and options of one question are
        // looked up together. Each built-in item passes null first and then a single text.
        val localizedOptions = QuestionnaireContentBinder.picLeftItems(
            "lifestyle",
            "4",
            options
        )

        mAdapter = PicLeftAdapter()
        mBinding.rvOption.layoutManager = LinearLayoutManager(requireContext())
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!).build().adapter
        mAdapter?.submitList(localizedOptions)

        // Uses key "4", matching saveAnswer in initListener, and runs after submitList so the list
        // is already in the adapter.
        mAdapter?.restoreAnswer("4")
    }

    override fun initListener() {
        // Only registered if initData already created mAdapter. The 300 ms debounce keeps a quick
        // second tap from advancing twice.
        mAdapter?.setOnDebouncedItemClick(300L) { _, _, position ->
            mAdapter?.selectItem(position)
            mAdapter?.saveAnswer("4")
            (activity as? BasicQuestionnaireNavigator)?.goNextPage()
        }
        mBinding.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
    }
}
