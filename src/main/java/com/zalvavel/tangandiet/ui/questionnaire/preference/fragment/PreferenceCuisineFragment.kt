/*
 * Shows the multi-choice favourite-cuisine question, key "1" in section "diet_preference", as a
 * two-column grid of ten options. initData resolves the texts through QuestionnaireContentBinder,
 * builds the MultiAdapter, submits the options and restores a stored answer. initListener makes
 * taps select items and lets the bottom button save before moving on through the host's
 * BasicQuestionnaireNavigator.
 */
package com.zalvavel.tangandiet.ui.questionnaire.preference.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentQuestionnaireBinding
import com.zalvavel.tangandiet.ui.questionnaire.QuestionnaireContentBinder
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireNavigator
import com.zalvavel.tangandiet.ui.questionnaire.detailed.restoreAnswer
import com.zalvavel.tangandiet.ui.questionnaire.detailed.saveAnswerIfSelected
import com.zalvavel.tangandiet.ui.questionnaire.detailed.adapter.MultiAdapter
import com.zalvavel.tangandiet.ui.questionnaire.preference.PreferenceQuestionnaireActivity

/**
 * 喜欢的菜系
 * 多选：鲁菜(山东)/川菜(四川)/粤菜(广东)/苏菜(江苏)/闽菜(福建)/浙菜(浙江)/湘菜(湖南)/徽菜(安徽)/清真/无特殊偏好
 */
class PreferenceCuisineFragment : BaseFragment<FragmentQuestionnaireBinding>(FragmentQuestionnaireBinding::inflate) {
    /**
     * Assigned in initData. initListener reads it, so initData has to run first or no click
     * handler attaches.
     */
    private var mAdapter: MultiAdapter? = null

    override fun initData() {
        mBinding.sectionProgress.visibility = View.GONE
        // The bottom button is relabelled with questionnaire_next only when the host is
        // PreferenceQuestionnaireActivity. Any other host keeps whatever text the layout gives it.
        if (activity is PreferenceQuestionnaireActivity) {
            mBinding.tvBottom.setText(R.string.questionnaire_next)
        }
        // Question key "1" must be the same for title, hint, options, adapter, restore and save,
        // since together they address one stored answer.
        mBinding.tvTitle.text = QuestionnaireContentBinder.title("diet_preference", "1", "你喜欢什么菜系")
        mBinding.tvSubtitle.text =
            QuestionnaireContentBinder.hint("diet_preference", "1", "可多选，选中的菜系会更多出现在你的食谱中")
        mBinding.tvBottom.visibility = View.VISIBLE
        val optionTexts = QuestionnaireContentBinder.optionTexts(
            "diet_preference",
            "1",
            listOf(
                "鲁菜（山东）",
                "川菜（四川）",
                "粤菜（广东）",
                "苏菜（江苏）",
                "闽菜（福建）",
                "浙菜（浙江）",
                "湘菜（湖南）",
                "徽菜（安徽）",
                "清真",
                "无特殊偏好"
            )
        )

        mAdapter = QuestionnaireContentBinder.createMultiAdapter("diet_preference", "1")
        // The two-column grid lays the ten options out in five rows.
        mBinding.rvOption.layoutManager = GridLayoutManager(requireContext(), 2)
        // The list shows the helper-wrapped adapter, but submission, selection and answers all go
        // through mAdapter.
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!).build().adapter
        // The options are submitted before restoreAnswer runs, so the stored answer for "1" is
        // reapplied to the list just filled.
        mAdapter?.submitList(optionTexts)
        mAdapter?.let { it.restoreAnswer("1") }
    }

    override fun initListener() {
        // A 300 ms debounce drops rapid repeat taps. Each accepted tap calls selectItem with the
        // tapped position.
        mAdapter?.setOnDebouncedItemClick(300) { _, _, position -> mAdapter?.selectItem(position) }

        // The page advances only when saveAnswerIfSelected("1") returns true. Otherwise the user
        // stays on this question.
        mBinding.tvBottom.setOnClickListener {
            mAdapter?.also { adapter ->
                if (adapter.saveAnswerIfSelected("1")) {
                    (activity as? BasicQuestionnaireNavigator)?.goNextPage()
                }
            }
        }

        // Back goes through the same optional navigator cast, so a host that does not implement
        // BasicQuestionnaireNavigator ignores it.
        mBinding.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
    }

}
