/*
 * Asks how the user reacts after straying from a healthy eating plan, as one single choice among
 * four rows. Each LanguageItem carries a label plus a quoted example line. The rows and title come
 * from QuestionnaireContentBinder under "lifestyle" and key "27". The stored choice is restored
 * once the list is shown, and a tap saves it and hands control to the host activity's navigator.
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

class Questionnaire3_1Fragment : BaseFragment<FragmentQuestionnaireBinding>(FragmentQuestionnaireBinding::inflate) {
    private var mAdapter: PicLeftAdapter? = null

    override fun initData() {
        mBinding.tvTitle.text =
            QuestionnaireContentBinder.title("lifestyle", "27", "当偏离健康饮食计划时，\n你通常会怎么想？")
        mBinding.tvSubtitle.visibility = View.GONE

        val list = listOf(
            LanguageItem(null, "深深自责", "\"又没控制住，真没用\""),
            LanguageItem(null, "有点沮丧", "\"唉，放弃算了\""),
            LanguageItem(null, "继续按计划", "\"没关系，下次注意\""),
            LanguageItem(null, "过度补偿", "\"诶，下一顿不吃了\""),
        )
        // Key "27" has to stay identical across title, picLeftItems, restoreAnswer and saveAnswer
        // in this fragment.
        val picItems = QuestionnaireContentBinder.picLeftItems("lifestyle", "27", list)


        mAdapter = PicLeftAdapter()
        mBinding.rvOption.layoutManager = LinearLayoutManager(requireContext())
        // The RecyclerView gets the adapter built by QuickAdapterHelper, while data still goes
        // through mAdapter.
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!).build().adapter

        mAdapter?.submitList(picItems)

        // Must follow submitList, or the restored answer would have no rows to match.
        mAdapter?.let { it.restoreAnswer("27") }
    }

    override fun initListener() {
        // Registered only if initData already created mAdapter. The 300 ms debounce drops a rapid
        // second tap that would save and move forward again.
        mAdapter?.setOnDebouncedItemClick(300L) { _, _, position ->
            mAdapter?.selectItem(position)

            // Saving after selectItem records the position just tapped, and only then is
            // goNextPage requested.
            mAdapter?.let { it.saveAnswer("27") }

            (activity as? BasicQuestionnaireNavigator)?.goNextPage()
        }

        mBinding.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
    }

}
