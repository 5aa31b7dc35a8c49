/*
 * Shows metabolism question "4" (dark marks on the neck, armpits or groin) as three single-choice
 * options, with an info-tip popup attached to the title. initData sets the toolbar, subtitle and
 * title text, binds the tip, fills the adapter and restores a saved answer. initListener then
 * hooks option taps and the back button. These paths share the single PopupWindow in tipPopup:
 * each one dismisses it before leaving the page, and onDestroyView clears it.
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

class Metabolism5Fragment : BaseFragment<FragmentMetabolismBinding>(
    FragmentMetabolismBinding::inflate
) {
    private var mAdapter: PicLeftAdapter? = null
    /**
     * Holds the latest popup handed back by MetabolismQuestionInfoTip, or null; only one is kept
     * at a time.
     */
    private var tipPopup: PopupWindow? = null

    override fun initData() {
        mBinding.clTitle.tvBarTitle.text = QuestionnaireContentBinder.toolbarTitle(
            "metabolic",
            "代谢风险问卷"
        )
        QuestionnaireContentBinder.bindHintSubtitle(
            mBinding.tvSubtitle,
            "metabolic",
            "4",
            ""
        )
        // The title text returned here is reused for the tip binding, and its length is passed as
        // the last argument to bind.
        MetabolismFragmentUi.subjectTitle(
            this,
            QuestionnaireContentBinder.title("metabolic", "4", "你的颈部、腋下或腹股沟是否有洗不掉的黑印？")
        ).also {
            MetabolismQuestionInfoTip.bind(
                mBinding.tvTitle,
                mBinding.vTitleInfoAnchor,
                it,
                getString(R.string.metabolism5_tip),
                it.length
            ) { newPopup ->
                tipPopup?.dismiss()
                // The old popup is dismissed before the new one is stored, so a replaced popup is
                // never left showing without a reference.
                tipPopup = newPopup
            }
        }

        val options = listOf(
            LanguageItem(null, "是"),
            LanguageItem(null, "好像有一点"),
            LanguageItem(null, "否")
        )

        val adapterList = QuestionnaireContentBinder.metabolicOptionItems("4", options)

        mAdapter = PicLeftAdapter()
        mBinding.rvOption.layoutManager = LinearLayoutManager(requireContext())
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!).build().adapter
        mAdapter?.submitList(adapterList)

        // This runs after submitList so the restored choice has an item to mark.
        mAdapter?.restoreMetabolismAnswer("4")
    }

    override fun initListener() {
        mAdapter?.setOnDebouncedItemClick(300L) { _, _, position ->
            tipPopup?.dismiss()
            mAdapter?.selectItem(position)
            mAdapter?.saveMetabolismAnswer("4")
            (activity as? BasicQuestionnaireNavigator)?.goNextPage()
        }
        mBinding.clTitle.ivBack.setOnClickListener {
            tipPopup?.dismiss()
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
    }

    /**
     * The popup is dismissed before super so it does not outlive the view it was bound to, and
     * nulling the field drops the reference once the view is gone.
     */
    override fun onDestroyView() {
        tipPopup?.dismiss()
        tipPopup = null
        super.onDestroyView()
    }
}
