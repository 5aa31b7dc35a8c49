/*
 * Follows the same flow as the other metabolism pages, keyed "1": initData binds the header
 * question, builds three option labels, converts them through metabolicOptionItems, shows them in
 * a vertical RecyclerView and restores the stored choice, and initListener saves a tapped choice
 * and navigates. Every call here uses "1", so changing the key in one place alone would make the
 * page read and write different answers.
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

class Metabolism2Fragment :
    BaseFragment<FragmentMetabolismBinding>(
        FragmentMetabolismBinding::inflate,
    ) {
    /**
     * Set in initData and read by both listeners; it stays null if initData never runs, which
     * leaves taps unhandled.
     */
    private var mAdapter: PicLeftAdapter? = null

    override fun initData() {
        MetabolismFragmentUi.bindHeader(this, mBinding, "1", "\u4f60\u7684\u8170\u56f4\u662f\u5426\u8d85\u8fc790cm(\u7537)\u621680cm(\u5973)\uff1f")
        val base =
            listOf(
                LanguageItem(null, "\u662f"),
                LanguageItem(null, "\u5dee\u4e0d\u591a"),
                LanguageItem(null, "\u5426"),
            )
        val items = QuestionnaireContentBinder.metabolicOptionItems("1", base)
        mAdapter = PicLeftAdapter()
        mBinding.rvOption.layoutManager = LinearLayoutManager(requireContext())
        // The !! holds because the adapter was assigned just above; the RecyclerView receives the
        // adapter that QuickAdapterHelper builds around it.
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!).build().adapter
        mAdapter?.submitList(items)
        mAdapter?.let { it.restoreMetabolismAnswer("1") }
    }

    override fun initListener() {
        mAdapter?.setOnDebouncedItemClick(300L) { _, _, position ->
            mAdapter?.selectItem(position)
            mAdapter?.let { it.saveMetabolismAnswer("1") }
            (activity as? BasicQuestionnaireNavigator)?.goNextPage()
        }
        // If the host activity is not a BasicQuestionnaireNavigator, the as? cast yields null and
        // the back tap does nothing.
        mBinding.clTitle.ivBack.setOnClickListener { (activity as? BasicQuestionnaireNavigator)?.goPreviousPage() }
    }
}
