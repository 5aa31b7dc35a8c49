/*
 * Shows question 23 of the "lifestyle" section as a single-column list of picture-left options
 * that allows several answers. QuestionnaireContentBinder supplies the texts and items under the
 * section and question keys. A PicLeftAdapter in multi-select mode is then filled and given back
 * any saved answers. Taps toggle items, the bottom button advances only after saveAnswerIfSelected
 * succeeds, and back returns without saving.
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
import com.zalvavel.tangandiet.ui.questionnaire.detailed.restoreMultiAnswer
import com.zalvavel.tangandiet.ui.questionnaire.detailed.saveAnswerIfSelected
import com.zalvavel.tangandiet.ui.questionnaire.detailed.adapter.PicLeftAdapter

/**
 * 详细问卷 - 23题：学习充电方式（多选）
 */
class Questionnaire2_11Fragment : BaseFragment<FragmentQuestionnaireBinding>(FragmentQuestionnaireBinding::inflate) {

    private var mAdapter: PicLeftAdapter? = null

    override fun initData() {
        mBinding.tvTitle.text = QuestionnaireContentBinder.title(
            "lifestyle",
            "23",
            "你平时怎么学习充电？"
        )
        mBinding.tvSubtitle.visibility = View.VISIBLE
        mBinding.tvSubtitle.text = QuestionnaireContentBinder.hint(
            "lifestyle",
            "23",
            "此题为多选题，可选择多个选项"
        )
        mBinding.tvBottom.visibility = View.VISIBLE

        val baseList = listOf(
           LanguageItem(null, "阅读"),
            LanguageItem(null, "短视频"),
            LanguageItem(null, "播客/音频"),
            LanguageItem(null, "线上课程/线下课程"),
            LanguageItem(null, "以上都涉及")
        )

        val list = QuestionnaireContentBinder.picLeftItems(
            "lifestyle",
            "23",
            baseList
        )

        // The string in the exclusive set is the same literal as the last base option.
        mAdapter = PicLeftAdapter(multiSelect = true, exclusiveOptionTexts = setOf("以上都涉及"))
        mBinding.rvOption.layoutManager = LinearLayoutManager(requireContext())
        // mAdapter was assigned on the previous line, so the non-null assertion cannot fail here.
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!)
            .build().adapter
        mAdapter?.submitList(list)

        // 恢复已保存的答案
        mAdapter?.restoreMultiAnswer("23")
    }

    override fun initListener() {
        // Repeated taps within 300 ms count once, and each counted tap flips that position through
        // toggleItem.
        mAdapter?.setOnDebouncedItemClick(300L) { _, _, position ->
            mAdapter?.toggleItem(position)
        }
        mBinding.tvBottom.setOnClickListener {
            val adapter = mAdapter
            // The page advances only when saveAnswerIfSelected returns true, and otherwise it
            // stays where it is.
            if (adapter != null && adapter.saveAnswerIfSelected("23")) {
                (activity as? BasicQuestionnaireNavigator)?.goNextPage()
            }
        }
        mBinding.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
    }
}
