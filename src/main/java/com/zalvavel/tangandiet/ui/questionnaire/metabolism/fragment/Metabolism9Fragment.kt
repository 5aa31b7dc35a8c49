/*
 * Shows the eighth metabolism question with three options and an info tip on its title, and moves
 * the host activity on once an answer is picked. initData sets the toolbar title, subtitle and
 * question title, binds the tip to tvTitle, fills rvOption through a PicLeftAdapter and restores
 * any stored answer under key "8". initListener handles option clicks and back. tipPopup holds the
 * popup the tip callback last reported, and item click, back and onDestroyView each dismiss it.
 */
package com.zalvavel.tangandiet.ui.questionnaire.metabolism.fragment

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
 * 代谢Q8：多囊卵巢综合征（女）/勃起功能障碍（男）。选项：是 / 偶尔有相关迹象 / 否。
 */
class Metabolism9Fragment : BaseFragment<FragmentMetabolismBinding>(
    FragmentMetabolismBinding::inflate
) {
    private var mAdapter: PicLeftAdapter? = null
    /**
     * Latest popup handed back by the tip callback; null until that callback runs, and again after
     * onDestroyView.
     */
    private var tipPopup: PopupWindow? = null

    override fun initData() {
        mBinding.clTitle.tvBarTitle.text =
            QuestionnaireContentBinder.toolbarTitle(
                "metabolic",
                "代谢风险问卷"
            )
        QuestionnaireContentBinder.bindHintSubtitle(
            mBinding.tvSubtitle,
            "metabolic",
            "8",
            ""
        )
        val title = MetabolismFragmentUi.subjectTitle(
            this,
            QuestionnaireContentBinder.title(
                "metabolic",
                "8",
                "你是否患有多囊卵巢综合征/PCOS(女)或勃起功能障碍(男)？"
            )
        )
        MetabolismQuestionInfoTip.bind(
            mBinding.tvTitle,
            mBinding.vTitleInfoAnchor,
            title,
            getString(R.string.metabolism9_tip),
            title.length
        ) { popup ->
            tipPopup?.dismiss()
            tipPopup = popup
        }
        val options = listOf(
            LanguageItem(null, "是"),
            LanguageItem(null, "偶尔有相关迹象"),
            LanguageItem(null, "否")
        )
        val displayItems = QuestionnaireContentBinder.metabolicOptionItems(
            "8",
            options
        )

        mAdapter = PicLeftAdapter()
        mBinding.rvOption.layoutManager = LinearLayoutManager(requireContext())
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!).build().adapter
        mAdapter?.submitList(displayItems)
        mAdapter?.restoreMetabolismAnswer("8")
    }

    override fun initListener() {
        // Clicks within 300 ms of the previous one are dropped, so a double tap cannot save and
        // advance twice. The tip is closed before the selection is saved and the page changes.
        mAdapter?.setOnDebouncedItemClick(300) { _, _, position ->
            tipPopup?.dismiss()
            mAdapter?.selectItem(position)
            mAdapter?.saveMetabolismAnswer("8")
            (activity as? BasicQuestionnaireNavigator)?.goNextPage()
        }

        mBinding.clTitle.ivBack.setOnClickListener {
            tipPopup?.dismiss()
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
    }

    /**
     * Dismissing and clearing the popup before super keeps the fragment from holding a window tied
     * to a view that is being torn down.
     */
    override fun onDestroyView() {
        tipPopup?.dismiss()
        tipPopup = null
        super.onDestroyView()
    }
}
