/*
 * Shows a single-choice question under "lifestyle" with key "34", with one option per row in a
 * PicLeftAdapter and no subtitle. A stored answer is restored after the list loads. Tapping an
 * option selects it, saves it at once and then submits the detailed questionnaire, so there is no
 * confirm button. Every navigation step goes through the host activity cast to
 * BasicQuestionnaireNavigator, and nothing moves if the host does not implement it.
 */
package com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.BaseQuickAdapter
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

class Questionnaire3_8Fragment : BaseFragment<FragmentQuestionnaireBinding>(
    FragmentQuestionnaireBinding::inflate
) {
    private var mAdapter: PicLeftAdapter? = null

    override fun initData() {
        mBinding.tvTitle.text = QuestionnaireContentBinder.title(
            "lifestyle",
            "34",
            "以下哪项最能描述你的\n减重经历？"
        )
        mBinding.tvSubtitle.visibility = View.GONE

        val fallbackOptions = listOf(
            LanguageItem(null, "我想在棠安认真尝试一次"),
            LanguageItem(null, "成功减过，又反弹了"),
            LanguageItem(null, "试过多次，都没成功"),
            LanguageItem(null, "我不需要减重"),
        )
        val options = QuestionnaireContentBinder.picLeftItems(
            "lifestyle",
            "34",
            fallbackOptions
        )
        // Built here directly rather than through QuestionnaireContentBinder, so picLeftItems
        // supplies only the data.
        mAdapter = PicLeftAdapter()
        // One column, so the four local options stack vertically.
        mBinding.rvOption.layoutManager = LinearLayoutManager(requireContext())
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter as BaseQuickAdapter<*, *>)
            .build().adapter
        mAdapter?.submitList(options)
        mAdapter?.restoreAnswer("34")
    }

    override fun initListener() {
        mAdapter?.setOnDebouncedItemClick(300) { _, _, position ->
            mAdapter?.selectItem(position)
            // Saved after selectItem, so the stored answer is the option just tapped and not the
            // earlier one.
            mAdapter?.saveAnswer("34")
            // Every handled tap leads to a submit, so a second tap after the 300 ms debounce can
            // submit again.
            submitQuestionnaireAndContinue()
        }

        mBinding.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
    }

    private fun submitQuestionnaireAndContinue() {
        val navigator = activity as? BasicQuestionnaireNavigator
        if (navigator != null) {
            // goNextPage runs only inside the completion callback. The activity is cast again
            // there, so a fragment detached by then gets null and does not navigate.
            navigator.submitDetailedQuestionnaire {
                (activity as? BasicQuestionnaireNavigator)?.goNextPage()
            }
            // Returning here stops the page from advancing before the submission callback fires.
            return
        }

        (activity as? BasicQuestionnaireNavigator)?.goNextPage()
    }
}
