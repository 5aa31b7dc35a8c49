/*
 * Shows one single-choice question from the "lifestyle" questionnaire with three options in a
 * list, and restores any answer given before. initData builds the options, hands them to the
 * adapter and restores the saved choice. initListener then uses that adapter, so it relies on
 * initData having created it. Tapping an option selects it, saves it and moves the host activity
 * to the next page.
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
import com.zalvavel.tangandiet.ui.questionnaire.detailed.restoreAnswer
import com.zalvavel.tangandiet.ui.questionnaire.detailed.saveAnswer
import com.zalvavel.tangandiet.ui.questionnaire.detailed.adapter.PicLeftAdapter

class Questionnaire2_12Fragment : BaseFragment<FragmentQuestionnaireBinding>(FragmentQuestionnaireBinding::inflate) {

    /**
     * Created in initData; while it is null, the safe calls in initListener attach no click
     * handler.
     */
    private var mAdapter: PicLeftAdapter? = null
    override fun initData() {
        val questionnaireId = "lifestyle"
        // The same id is written again as the literal "24" in saveAnswer, so both must be changed
        // together.
        val questionId = "24"
        // ========== 标题 & 副标题 ==========
        mBinding.tvTitle.text =
            QuestionnaireContentBinder.title(questionnaireId, questionId,
                "你对了解\"为什么\"自己会有某\n些饮食习惯感兴趣吗？"
            )
        mBinding.tvSubtitle.visibility = View.GONE

        // ========== 构建级别数据 ==========
        val options = listOf(
            LanguageItem(null, "非常感兴趣", "我想理解行为背后的心理原因"),
            LanguageItem(null, "有点兴趣", "但主要还是想要具体可执行的建议"),
            LanguageItem(null, "不感兴趣", "告诉我怎么做就行")
        )
        val pickData = QuestionnaireContentBinder.picLeftItems(questionnaireId, questionId, options)

        // ========== 设置适配器 ==========
        mAdapter = PicLeftAdapter()
        mBinding.rvOption.layoutManager = LinearLayoutManager(requireContext())
        // The RecyclerView shows the helper's wrapping adapter, while mAdapter keeps the list and
        // the selection.
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!)
            .build()
            .adapter
        // The options are submitted before restoreAnswer runs, so they are already in the adapter.
        mAdapter?.submitList(pickData)

        //回显
        mAdapter?.restoreAnswer(questionId)
    }

    override fun initListener() {
        // Taps within 300 ms are ignored; the answer is saved before the page changes.
        mAdapter?.setOnDebouncedItemClick(300) { _, _, position ->
            mAdapter?.selectItem(position)
            //保存数据
            mAdapter?.saveAnswer("24")
            // 进入下一页
            (activity as? BasicQuestionnaireNavigator)?.goNextPage()
        }
        // If the host activity is not a BasicQuestionnaireNavigator, the cast yields null and the
        // tap does nothing.
        mBinding.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
    }
}
