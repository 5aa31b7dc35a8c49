/*
 * Shows question "19" of the "lifestyle" section as a single-column list of four text-only options
 * and moves on as soon as one is tapped. initData fills a PicLeftAdapter and restores the stored
 * answer. initListener uses that adapter, so it needs initData to have run first, and it ties each
 * tap to select, save and next page.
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

class Questionnaire2_7Fragment : BaseFragment<FragmentQuestionnaireBinding>(FragmentQuestionnaireBinding::inflate) {
    /**
     * Null before initData; the safe calls below turn taps into no-ops if it was never created.
     */
    private var mAdapter: PicLeftAdapter? = null

    override fun initData() {
        mBinding.tvTitle.text = QuestionnaireContentBinder.title(
            "lifestyle", "19", "你的睡眠质量如何？")
        mBinding.tvSubtitle.visibility = View.GONE

        // Icons are null, so each option carries only its title.
        val options = listOf(
            LanguageItem(iconResId = null, title = "很好(7-8小时)"),
            LanguageItem(iconResId = null, title = "还行"),
            LanguageItem(iconResId = null, title = "不好(经常睡不好)"),
            LanguageItem(iconResId = null, title = "很差(长期睡不好)")
        )
        val translatedOptions = QuestionnaireContentBinder.picLeftItems(
            "lifestyle", "19", options)
        mAdapter = PicLeftAdapter()
        mBinding.rvOption.layoutManager = LinearLayoutManager(requireContext())
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!).build().adapter
        mAdapter?.submitList(translatedOptions)

        // 恢复已保存的答案
        mAdapter?.let { adapter -> adapter.restoreAnswer("19") }
    }

    /**
     * The debounced listener drops taps within 300 ms of a handled one, so a quick double tap does
     * not run the save and navigation twice.
     */
    override fun initListener() {
        // 设置点击事件
        mAdapter?.setOnDebouncedItemClick(300) { _, _, position ->
            mAdapter?.selectItem(position)
            // 点击选项后自动保存并跳转
            mAdapter?.let { it.saveAnswer("19") }
            // The result of saveAnswer is not checked, so the page advances after every handled
            // tap, as long as the host activity implements BasicQuestionnaireNavigator.
            when (val navigator = activity) {
                is BasicQuestionnaireNavigator -> navigator.goNextPage()
            }
        }

        // Back navigation saves nothing itself; an answer is stored only by tapping an option.
        mBinding.ivBack.setOnClickListener {
            when (val navigator = activity) {
                is BasicQuestionnaireNavigator -> navigator.goPreviousPage()
            }
        }
    }
}
