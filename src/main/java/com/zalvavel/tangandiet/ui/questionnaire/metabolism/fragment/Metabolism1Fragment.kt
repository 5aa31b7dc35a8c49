/*
 * Renders one metabolism question: initData fills the header and a vertical list of three options
 * and restores an earlier answer, and initListener wires taps. The key "0" links the header,
 * options, restore and save, so all of them must match. initListener needs initData to have set
 * mAdapter first, or no tap handler is registered.
 */
package com.zalvavel.tangandiet.ui.questionnaire.metabolism.fragment

import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentMetabolismBinding
import com.zalvavel.tangandiet.models.LanguageItem
import com.zalvavel.tangandiet.ui.questionnaire.QuestionnaireContentBinder
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireNavigator
import com.zalvavel.tangandiet.ui.questionnaire.detailed.adapter.PicLeftAdapter
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismFragmentUi
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.restoreMetabolismAnswer
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.saveMetabolismAnswer

class Metabolism1Fragment :
    BaseFragment<FragmentMetabolismBinding>(
        FragmentMetabolismBinding::inflate,
    ) {
    private var mAdapter: PicLeftAdapter? = null

    override fun initData() {
        MetabolismFragmentUi.bindHeader(
            this,
            mBinding,
            "0",
            "\u4f60\u662f\u5426\u5403\u5b8c\u996d\u5c31\u72af\u56f0\uff0c\u60f3\u8eba\u4e0b\u4f11\u606f\uff1f",
        )
        val base =
            listOf(
                LanguageItem(null, "\u7ecf\u5e38"),
                LanguageItem(null, "\u5076\u5c14"),
                LanguageItem(null, "\u4ece\u4e0d"),
            )
        // The adapter shows the list that metabolicOptionItems returns for key "0", not base
        // itself.
        val items = QuestionnaireContentBinder.metabolicOptionItems("0", base)
        mAdapter = PicLeftAdapter()
        mBinding.rvOption.layoutManager = LinearLayoutManager(requireContext())
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!).build().adapter
        mAdapter?.submitList(items)
        // Restore follows submitList so it acts on the options just submitted.
        mAdapter?.let { it.restoreMetabolismAnswer("0") }
    }

    override fun initListener() {
        // The 300 ms debounce keeps a double tap from saving and advancing twice; the save comes
        // before goNextPage so the choice is stored before the page changes.
        mAdapter?.setOnDebouncedItemClick(300L) { _, _, position ->
            mAdapter?.selectItem(position)
            mAdapter?.let { it.saveMetabolismAnswer("0") }
            (activity as? BasicQuestionnaireNavigator)?.goNextPage()
        }
        mBinding.clTitle.ivBack.setOnClickListener { (activity as? BasicQuestionnaireNavigator)?.goPreviousPage() }
    }
}
