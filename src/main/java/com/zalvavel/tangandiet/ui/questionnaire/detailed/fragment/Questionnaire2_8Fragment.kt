/*
 * Shows question "20" of the "lifestyle" section as a single-column list of four options in a
 * PicRightAdapter, restoring any stored answer first. A tap selects the option, saves it under
 * "20" and goes to the next page in one step. initListener reads the adapter that initData
 * created, so it depends on that order. The back button only navigates.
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
import com.zalvavel.tangandiet.ui.questionnaire.detailed.adapter.PicRightAdapter

class Questionnaire2_8Fragment : BaseFragment<FragmentQuestionnaireBinding>(FragmentQuestionnaireBinding::inflate) {
    /**
     * Stays null until initData; each later use is a safe call, so nothing happens if it is
     * missing.
     */
    private var mAdapter: PicRightAdapter? = null

    override fun initData() {
        mBinding.tvTitle.text = QuestionnaireContentBinder.title(
            "lifestyle", "20", "你每天喝多少水？")
        mBinding.tvSubtitle.visibility = View.GONE

        // The options are plain titles with null icons, passed through picRightItems before they
        // are shown.
        val options = listOf(
            LanguageItem(iconResId = null, title = ">8杯矿泉水"),
            LanguageItem(iconResId = null, title = "5-8杯矿泉水"),
            LanguageItem(iconResId = null, title = "2-4杯矿泉水"),
            LanguageItem(iconResId = null, title = "<2杯矿泉水")
        )
        val translatedOptions = QuestionnaireContentBinder.picRightItems(
            "lifestyle", "20", options)
        mAdapter = PicRightAdapter()
        mBinding.rvOption.layoutManager = LinearLayoutManager(requireContext())
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!).build().adapter
        mAdapter?.submitList(translatedOptions)

        // 恢复已保存的答案
        mAdapter?.let { adapter -> adapter.restoreAnswer("20") }
    }

    /**
     * Clicks closer than 300 ms to the last handled one are ignored, so one tap sequence cannot
     * save and advance twice.
     */
    override fun initListener() {
        // 设置点击事件
        mAdapter?.setOnDebouncedItemClick(300) { _, _, position ->
            mAdapter?.selectItem(position)
            // 点击选项后自动保存并跳转
            mAdapter?.let { it.saveAnswer("20") }
            // Navigation does not depend on whether saveAnswer succeeded. It only needs an
            // activity implementing BasicQuestionnaireNavigator, and any other host leaves the
            // selection made and the page unchanged.
            when (val navigator = activity) {
                is BasicQuestionnaireNavigator -> navigator.goNextPage()
            }
        }

        // Leaving backward does not save; the answer is stored only on an option tap.
        mBinding.ivBack.setOnClickListener {
            when (val navigator = activity) {
                is BasicQuestionnaireNavigator -> navigator.goPreviousPage()
            }
        }
    }
}
