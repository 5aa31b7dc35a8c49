/*
 * Shows a multi-select question under section "lifestyle", key "32", with four options, a hint
 * line and a bottom button. initData builds the adapter in multi-select mode and passes key "32"
 * to restoreMultiAnswer. initListener needs that adapter: tapping an item only toggles it, and
 * only the bottom button saves the answer and moves on.
 */
package com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment

import androidx.core.view.isGone
import androidx.core.view.isVisible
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
 * 哪种方式对你更有激励作用？（多选）
 */
class Questionnaire3_6Fragment : BaseFragment<FragmentQuestionnaireBinding>(FragmentQuestionnaireBinding::inflate) {

    /**
     * Stays null until initData sets it, and the button handler checks for null before saving.
     */
    private var mAdapter: PicLeftAdapter? = null

    override fun initData() {
        mBinding.tvTitle.text = QuestionnaireContentBinder.title(
            "lifestyle",
            "32",
            "哪种方式对你更有激励作用？",
        )
        // The subtitle is set visible here because single-choice pages that share this layout hide
        // it.
        mBinding.tvSubtitle.isVisible = true
        mBinding.tvSubtitle.text = QuestionnaireContentBinder.hint(
            "lifestyle",
            "32",
            "此题为多选题，可选择多个选项",
        )
        // 多选题：显示底部按钮
        mBinding.tvBottom.isGone = false

        val mDataList = QuestionnaireContentBinder.picLeftItems(
            "lifestyle",
            "32",
            listOf(
                LanguageItem(null, "看到身体各项指标/数据的改善"),
                LanguageItem(null, "有人鼓励我\"做得很好\""),
                LanguageItem(null, "和朋友一起开始挑战计划"),
                LanguageItem(null, "看到镜子里的变化"),
            )
        )

        // 多选：多选模式
        mAdapter = PicLeftAdapter(true)
        mBinding.rvOption.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The !! cannot throw, because mAdapter was assigned just above.
            adapter = QuickAdapterHelper.Builder(mAdapter!!).build().adapter
        }
        mAdapter?.submitList(mDataList)
        // The multi-answer restore matches the multi-select adapter, and it runs only after the
        // options are submitted.
        mAdapter?.let { it.restoreMultiAnswer("32") }
    }

    override fun initListener() {
        // 多选：仅切换选中状态，不自动跳转
        mAdapter?.setOnDebouncedItemClick(300L) { _, _, position ->
            mAdapter?.toggleItem(position)
        }

        // 点击底部按钮：已有选中项时保存答案并跳转下一页
        mBinding.tvBottom.setOnClickListener {
            // Copying the property into a local val lets the null check smart-cast, which a
            // mutable property does not allow.
            val adapter = mAdapter
            // The call runs only when the adapter is non-null. The page advances only when it
            // returns true; otherwise the page stays put.
            if (adapter != null && adapter.saveAnswerIfSelected("32")) {
                (activity as? BasicQuestionnaireNavigator)?.goNextPage()
            }
        }

        // Going back calls no save function here.
        mBinding.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
    }
}
