/*
 * Renders the metabolism question keyed "2" the same way as the other pages: header text, three
 * option labels turned into adapter items, a vertical list, and restoration of a saved answer. A
 * tap marks the option selected, stores the answer under "2" and asks the host activity for the
 * next page, and the back icon asks for the previous one. Navigation happens only when the
 * activity implements BasicQuestionnaireNavigator.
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

class Metabolism3Fragment :
    BaseFragment<FragmentMetabolismBinding>(
        FragmentMetabolismBinding::inflate,
    ) {
    private var mAdapter: PicLeftAdapter? = null

    override fun initData() {
        MetabolismFragmentUi.bindHeader(this, mBinding, "2", "\u4f60\u662f\u5426\u60a3\u6709\u9ad8\u8840\u538b\uff1f")
        val base =
            listOf(
                LanguageItem(null, "\u662f"),
                LanguageItem(null, "\u5076\u5c14\u8840\u538b\u9ad8"),
                LanguageItem(null, "\u5426"),
            )
        // The option list comes from metabolicOptionItems for key "2"; the labels above are only
        // its input.
        val items = QuestionnaireContentBinder.metabolicOptionItems("2", base)
        mAdapter = PicLeftAdapter()
        mBinding.rvOption.layoutManager = LinearLayoutManager(requireContext())
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!).build().adapter
        mAdapter?.submitList(items)
        mAdapter?.let { it.restoreMetabolismAnswer("2") }
    }

    override fun initListener() {
        // selectItem runs before saveMetabolismAnswer, which takes no position, so the save sees
        // the tapped row as selected.
        mAdapter?.setOnDebouncedItemClick(300L) { _, _, position ->
            mAdapter?.selectItem(position)
            mAdapter?.let { it.saveMetabolismAnswer("2") }
            (activity as? BasicQuestionnaireNavigator)?.goNextPage()
        }
        // Going back does not save; only an option tap stores an answer.
        mBinding.clTitle.ivBack.setOnClickListener { (activity as? BasicQuestionnaireNavigator)?.goPreviousPage() }
    }
}
