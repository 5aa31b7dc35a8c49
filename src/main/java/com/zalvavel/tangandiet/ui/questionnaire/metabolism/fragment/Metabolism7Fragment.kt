/*
 * Shows the family-history question under key "6" as a yes/no list with an info tip on its title,
 * and the tip's text has two phrases set in bold. initData fills the toolbar, subtitle, tipped
 * title and options, then restores a saved answer. initListener saves the tapped row and navigates
 * through the host activity if it implements BasicQuestionnaireNavigator. The popup handed back by
 * the tip is kept in tipPopup. It is dismissed on an option tap, a back tap and view teardown, so
 * it does not stay open after the page changes.
 */
package com.zalvavel.tangandiet.ui.questionnaire.metabolism.fragment

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentMetabolismBinding
import com.zalvavel.tangandiet.models.LanguageItem
import com.zalvavel.tangandiet.ui.questionnaire.QuestionnaireContentBinder
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireNavigator
import com.zalvavel.tangandiet.ui.questionnaire.detailed.adapter.PicLeftAdapter
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismFragmentUi
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismQuestionInfoTip
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.restoreMetabolismAnswer
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.saveMetabolismAnswer

/**
 * Metabolism7 apartado 7: 直系亲属是否患有2型糖尿病。
 */
class Metabolism7Fragment : BaseFragment<FragmentMetabolismBinding>(FragmentMetabolismBinding::inflate) {
    private var mAdapter: PicLeftAdapter? = null
    /**
     * Holds at most one popup, because the bind callback dismisses any earlier one before storing
     * the new one.
     */
    private var tipPopup: PopupWindow? = null

    override fun initData() {
        mBinding.clTitle.tvBarTitle.text = QuestionnaireContentBinder.toolbarTitle("metabolic", "代谢风险问卷")
        QuestionnaireContentBinder.bindHintSubtitle(mBinding.tvSubtitle, "metabolic", "6", "")
        val rawTitle = QuestionnaireContentBinder.title(
            "metabolic",
            "6",
            "你有直系亲属（父母/兄弟姐妹/子女）患2型糖尿病？"
        )
        val shown = MetabolismFragmentUi.subjectTitle(this, rawTitle)
        MetabolismQuestionInfoTip.bind(
            mBinding.tvTitle,
            mBinding.vTitleInfoAnchor,
            shown,
            buildFamilyHistoryTip(),
            shown.length
        ) { popup ->
            tipPopup?.dismiss()
            tipPopup = popup
        }
        val items = QuestionnaireContentBinder.metabolicOptionItems(
            "6",
            listOf(LanguageItem(null, "是"), LanguageItem(null, "否"))
        )
        mAdapter = PicLeftAdapter()
        mBinding.rvOption.layoutManager = LinearLayoutManager(requireContext())
        // The !! cannot fail because mAdapter was assigned on the line above.
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!).build().adapter
        mAdapter?.submitList(items)
        mAdapter?.let { it.restoreMetabolismAnswer("6") }
    }

    override fun initListener() {
        // Only registers if initData already created mAdapter.
        mAdapter?.setOnDebouncedItemClick(300L) { _, _, position ->
            tipPopup?.dismiss()
            mAdapter?.selectItem(position)
            mAdapter?.let { adapter -> adapter.saveMetabolismAnswer("6") }
            (activity as? BasicQuestionnaireNavigator)?.goNextPage()
        }
        mBinding.clTitle.ivBack.setOnClickListener {
            tipPopup?.dismiss()
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
    }

    override fun onDestroyView() {
        // Dismissed and cleared before super, so the fragment keeps no popup reference once its
        // view is gone.
        tipPopup?.dismiss()
        tipPopup = null
        super.onDestroyView()
    }

    /**
     * Bolds the first occurrence of each of the two bold strings in the tip text. For example,
     * with tip "ab XY cd" and target "XY", indexOf gives 3 and the span covers 3 to 5.
     */
    private fun buildFamilyHistoryTip(): CharSequence {
        val rawTip = getString(R.string.metabolism7_tip)
        val spannable = SpannableString(rawTip)
        listOf(
            getString(R.string.metabolism7_tip_bold_1),
            getString(R.string.metabolism7_tip_bold_2)
        ).forEach { target ->
            val start = rawTip.indexOf(target)
            // indexOf returns -1 when a bold string is absent from the tip. That target is
            // skipped, so no invalid span range is set.
            if (start >= 0) {
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the phrase out of the
                // bold span.
                spannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    start,
                    start + target.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return spannable
    }
}
