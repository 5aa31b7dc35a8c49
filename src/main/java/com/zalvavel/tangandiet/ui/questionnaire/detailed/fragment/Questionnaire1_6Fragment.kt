/*
 * Shows section "lifestyle" question "5" with four built-in options in a PicRightAdapter and
 * restores any answer saved under "5". On a tap it selects the row, saves it and moves the host to
 * the next page; the back icon moves it to the previous one.
 */
package com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment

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
import com.zalvavel.tangandiet.ui.questionnaire.detailed.adapter.PicRightAdapter

class Questionnaire1_6Fragment : BaseFragment<FragmentQuestionnaireBinding>(FragmentQuestionnaireBinding::inflate) {

    private var mAdapter: PicRightAdapter? = null

    override fun initData() {
        mBinding.tvTitle.text = QuestionnaireContentBinder.title(
            "lifestyle",
            "5",
            "\u4f60\u6bcf\u5468\u51e0\u5929\u5728\u5bb6\u5403\u996d\uff1f"
        )
        mBinding.tvSubtitle.text = QuestionnaireContentBinder.hint(
            "lifestyle",
            "5",
            "\u4ec5\u9650\u5728\u5bb6\u81ea\u5df1\u4e70\u83dc\u70f9\u996a\uff0c\u4e0d\u542b\u5916\u5356"
        )

        val options = listOf(
            LanguageItem(null, "\u51e0\u4e4e\u6bcf\u987f"),
            LanguageItem(null, "4-6\u5929"),
            LanguageItem(null, "1-3\u5929"),
            LanguageItem(null, "\u51e0\u4e4e\u4e0d"),
        )
        // picRightItems gets the same "lifestyle"/"5" pair as the texts, and the adapter shows its
        // result, not the built-in list.
        val localizedOptions = QuestionnaireContentBinder.picRightItems(
            "lifestyle",
            "5",
            options
        )

        mAdapter = PicRightAdapter()
        mBinding.rvOption.layoutManager = LinearLayoutManager(requireContext())
        // The !! cannot fail here because mAdapter was assigned on the line above.
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!).build().adapter
        mAdapter?.submitList(localizedOptions)

        // Key "5" matches the one passed to saveAnswer in initListener.
        mAdapter?.restoreAnswer("5")
    }

    override fun initListener() {
        mAdapter?.setOnDebouncedItemClick(300L) { _, _, position ->
            mAdapter?.selectItem(position)
            // Select, save, then navigate. The as? cast makes navigation do nothing when the host
            // is not a BasicQuestionnaireNavigator.
            mAdapter?.saveAnswer("5")
            (activity as? BasicQuestionnaireNavigator)?.goNextPage()
        }
        // The back icon only navigates and saves nothing.
        mBinding.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
    }
}
