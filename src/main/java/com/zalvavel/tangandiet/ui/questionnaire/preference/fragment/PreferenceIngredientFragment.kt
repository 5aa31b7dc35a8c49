/*
 * Shows the ingredient-preference question of the "diet_preference" questionnaire as a two-column
 * multi-select grid. The key "ingredientPreferences" is used for its texts, its adapter, the
 * restore and the save. It follows the same flow as the condition question: initData builds and
 * fills the MultiAdapter and restores an earlier answer, and initListener sends taps to selectItem
 * and the bottom button to saveAnswerIfSelected. Unlike that page, the bottom button shows a
 * submit label when the host is PreferenceQuestionnaireActivity.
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

class PreferenceIngredientFragment : BaseFragment<FragmentQuestionnaireBinding>(FragmentQuestionnaireBinding::inflate) {

    private var mAdapter: MultiAdapter? = null

    override fun initData() {
        mBinding.sectionProgress.visibility = View.GONE
        // Under any other host activity, the button keeps the text set in the layout.
        if (activity is PreferenceQuestionnaireActivity) {
            mBinding.tvBottom.setText(R.string.preference_questionnaire_submit)
        }
        mBinding.tvTitle.text = QuestionnaireContentBinder.title("diet_preference", "ingredientPreferences", "你偏好哪些食材")
        mBinding.tvSubtitle.text =
            QuestionnaireContentBinder.hint("diet_preference", "ingredientPreferences", "可多选，选中的食材会更多出现在你的食谱中")
        mBinding.tvBottom.visibility = View.VISIBLE

        val options = QuestionnaireContentBinder.optionTexts(
            "diet_preference",
            "ingredientPreferences",
            listOf("牛肉", "羊肉", "猪肉", "鸡肉", "鸭肉", "鹅肉", "鱼肉", "虾", "蟹", "贝类", "豆制品", "以上都喜欢", "无特殊偏好")
        )

        mAdapter = QuestionnaireContentBinder.createMultiAdapter("diet_preference", "ingredientPreferences")

        // Thirteen options in two columns give seven rows, and the last row holds a single cell.
        mBinding.rvOption.layoutManager = GridLayoutManager(requireContext(), 2)
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!).build().adapter

        mAdapter?.submitList(options)

        // This runs after submitList and uses the same key that the bottom button saves under.
        mAdapter?.let { it.restoreAnswer("ingredientPreferences") }
    }

    override fun initListener() {
        // Taps within 300 ms of the previous one are ignored, and each accepted tap toggles
        // through selectItem.
        mAdapter?.setOnDebouncedItemClick(300) { _, _, position ->
            mAdapter?.selectItem(position)
        }

        mBinding.tvBottom.setOnClickListener {
            // With no adapter the result is false, and the page stays put.
            val saved = mAdapter?.let { adapter -> adapter.saveAnswerIfSelected("ingredientPreferences") } ?: false
            if (saved) {
                (activity as? BasicQuestionnaireNavigator)?.goNextPage()
            }
        }

        mBinding.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
    }
}
