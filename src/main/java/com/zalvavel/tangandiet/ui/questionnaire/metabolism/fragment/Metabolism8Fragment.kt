/*
 * Shows one yes/no question of the metabolism questionnaire and moves the host activity on once an
 * answer is picked. initData binds the header, turns the two options into display items, attaches
 * a PicLeftAdapter to rvOption and restores any stored answer. initListener then connects item
 * clicks and the back button to that adapter and to the host. The key "7" is passed to the header,
 * option items, restore and save calls, so all four must change together.
 */
package com.zalvavel.tangandiet.ui.questionnaire.metabolism.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentMetabolismBinding
import com.zalvavel.tangandiet.models.LanguageItem
import com.zalvavel.tangandiet.ui.questionnaire.QuestionnaireContentBinder
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireNavigator
import com.zalvavel.tangandiet.ui.questionnaire.detailed.adapter.PicLeftAdapter
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismFragmentUi
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.restoreMetabolismAnswer
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.saveMetabolismAnswer

/**
 * 代谢Q7：心脏病家族史。
 */
class Metabolism8Fragment : BaseFragment<FragmentMetabolismBinding>(
    FragmentMetabolismBinding::inflate
) {
    private var mAdapter: PicLeftAdapter? = null

    override fun initData() {
        MetabolismFragmentUi.bindHeader(
            this,
            mBinding,
            "7",
            "你是否有心脏病家族史？"
        )
        val options = listOf(
            LanguageItem(null, "是"),
            LanguageItem(null, "否")
        )
        val displayItems = QuestionnaireContentBinder.metabolicOptionItems(
            "7",
            options
        )

        mAdapter = PicLeftAdapter()
        mBinding.rvOption.layoutManager = LinearLayoutManager(requireContext())
        // mAdapter was assigned just above, so the !! cannot throw here.
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!).build().adapter
        mAdapter?.submitList(displayItems)
        // Runs after submitList, so it acts on the options just submitted.
        mAdapter?.restoreMetabolismAnswer("7")
    }

    override fun initListener() {
        // Uses the adapter created in initData; if it is still null, the safe call attaches no
        // listener. A tap selects, saves under "7", then asks the host for the next page, in that
        // order.
        mAdapter?.setOnDebouncedItemClick(300) { _, _, position ->
            mAdapter?.selectItem(position)
            mAdapter?.saveMetabolismAnswer("7")
            (activity as? BasicQuestionnaireNavigator)?.goNextPage()
        }

        mBinding.clTitle.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
    }
}
