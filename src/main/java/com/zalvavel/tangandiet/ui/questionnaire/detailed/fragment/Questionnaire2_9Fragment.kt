/*
 * Shows one single-choice lifestyle question about working hours, taking its title and option rows
 * from QuestionnaireContentBinder under "lifestyle" and key "21". initData fills PicLeftAdapter
 * and then restores a stored answer. initListener saves the tapped option and asks the host
 * activity to move forward, and the back icon asks it to move back.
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

class Questionnaire2_9Fragment : BaseFragment<FragmentQuestionnaireBinding>(FragmentQuestionnaireBinding::inflate) {
    private var mAdapter: PicLeftAdapter? = null

    override fun initData() {
        mBinding.tvTitle.text =
            QuestionnaireContentBinder.title("lifestyle", "21", "你的工作时间是？")
        mBinding.tvSubtitle.visibility = View.GONE

        val list = listOf(
            LanguageItem(null, "朝九晚五固定时间"),
            LanguageItem(null, "弹性工作时间"),
            LanguageItem(null, "轮班制(早/晚班切换)"),
            LanguageItem(null, "自由职业/不固定")
        )
        // The same "21" key also goes to title, restoreAnswer and saveAnswer, so changing it in
        // one place means changing all four.
        val picItems = QuestionnaireContentBinder.picLeftItems("lifestyle", "21", list)


        mAdapter = PicLeftAdapter()
        mBinding.rvOption.layoutManager = LinearLayoutManager(requireContext())
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!).build().adapter

        mAdapter?.submitList(picItems)

        // Runs after submitList, so the options are already in the adapter when the stored answer
        // is applied.
        mAdapter?.let { it.restoreAnswer("21") }
    }

    override fun initListener() {
        // Relies on initData having set mAdapter. If it is still null, no listener is attached.
        // Taps less than 300 ms apart are dropped, so one choice can't be saved and advanced
        // twice.
        mAdapter?.setOnDebouncedItemClick(300L) { _, _, position ->
            mAdapter?.selectItem(position)

            // Comes after selectItem, so the tapped position is what gets saved. The as? cast
            // below skips navigation if the host isn't a BasicQuestionnaireNavigator.
            mAdapter?.let { it.saveAnswer("21") }

            (activity as? BasicQuestionnaireNavigator)?.goNextPage()
        }

        mBinding.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
    }

}
