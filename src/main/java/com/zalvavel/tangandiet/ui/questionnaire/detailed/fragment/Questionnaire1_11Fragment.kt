/*
 * Asks the lifestyle question about cooking skill as a single-choice list under key "10". initData
 * sets the title, hides the subtitle, turns five labels into PicLeftAdapter rows via
 * QuestionnaireContentBinder and shows any earlier answer. initListener makes a tap select, save
 * and move forward. Both handlers share mAdapter, which initData must create first.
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

class Questionnaire1_11Fragment :
    BaseFragment<FragmentQuestionnaireBinding>(FragmentQuestionnaireBinding::inflate) {

    /**
     * Set in initData; the safe calls in initListener do nothing while it is still null.
     */
    private var mAdapter: PicLeftAdapter? = null

    override fun initData() {
        mBinding.tvTitle.text =
            QuestionnaireContentBinder.title("lifestyle", "10", "你的厨艺水平怎么样？")
        mBinding.tvSubtitle.visibility = View.GONE

        val rawOptions = listOf(
            LanguageItem(null, "厨艺精湛"),
            LanguageItem(null, "厨艺还可以"),
            LanguageItem(null, "会做基础家常小炒"),
            LanguageItem(null, "会做简单速食（煮面）"),
            LanguageItem(null, "不会做菜")
        )

        val options = QuestionnaireContentBinder.picLeftItems("lifestyle", "10", rawOptions)

        mAdapter = PicLeftAdapter()

        val linearLayoutManager = LinearLayoutManager(requireContext())
        mBinding.rvOption.layoutManager = linearLayoutManager

        val config = QuickAdapterHelper.Builder(mAdapter!!).build()
        mBinding.rvOption.adapter = config.adapter

        mAdapter?.submitList(options)
        mAdapter?.restoreAnswer("10")
    }

    override fun initListener() {
        // A tap within 300 ms of the previous one is ignored, so a quick double tap triggers the
        // handler only once.
        mAdapter?.setOnDebouncedItemClick(300) { _, _, position ->
            mAdapter?.selectItem(position)
            mAdapter?.saveAnswer("10")
            (activity as? BasicQuestionnaireNavigator)?.goNextPage()
        }

        // If the host activity is not a BasicQuestionnaireNavigator, the cast yields null and the
        // tap does nothing.
        mBinding.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
    }
}
