/*
 * Shows the multi-choice food-allergy question, key "11" in section "diet_preference", as a
 * vertical list. initData resolves the texts through QuestionnaireContentBinder, builds the
 * MultiAdapter, submits the options and then restores any stored answer. initListener wires taps
 * to selection and the bottom button to save-then-advance through the host's
 * BasicQuestionnaireNavigator.
 */
package com.zalvavel.tangandiet.ui.questionnaire.preference.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentQuestionnaireBinding
import com.zalvavel.tangandiet.ui.questionnaire.QuestionnaireContentBinder
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireNavigator
import com.zalvavel.tangandiet.ui.questionnaire.detailed.restoreAnswer
import com.zalvavel.tangandiet.ui.questionnaire.detailed.saveAnswerIfSelected
import com.zalvavel.tangandiet.ui.questionnaire.detailed.adapter.MultiAdapter

/**
 * 食物过敏
 * 多选：麸质谷物及其制品/甲壳纲类动物及其制品(如虾、蟹等)/鱼类及其制品/蛋类及其制品/
 *       花生及其制品/大豆及其制品/乳及乳制品(含乳糖)/坚果及果仁类制品/以上都没有
 */
class PreferenceAllergyFragment : BaseFragment<FragmentQuestionnaireBinding>(FragmentQuestionnaireBinding::inflate) {
    /**
     * Stays null until initData runs. If initListener ran first, the item-click handler would not
     * attach.
     */
    private var mAdapter: MultiAdapter? = null

    override fun initData() {
        mBinding.sectionProgress.visibility = View.GONE
        // The same section and question keys are passed to title, hint, options, adapter, restore
        // and save, so all of them refer to one answer. Changing "11" here means changing it
        // everywhere in this class.
        mBinding.tvTitle.text = QuestionnaireContentBinder.title("diet_preference", "11", "你对哪些食物过敏")
        mBinding.tvSubtitle.text = QuestionnaireContentBinder.hint("diet_preference", "11", "此题为多选题，可选择多个选项")
        mBinding.tvBottom.visibility = View.VISIBLE
        val optionTexts = QuestionnaireContentBinder.optionTexts(
            "diet_preference",
            "11",
            listOf(
                "麸质谷物及其制品",
                "甲壳纲类动物及其制品(如虾、蟹等)",
                "鱼类及其制品",
                "蛋类及其制品",
                "花生及其制品",
                "大豆及其制品",
                "乳及乳制品(含乳糖)",
                "坚果及果仁类制品",
                "以上都没有"
            )
        )
        
        mAdapter = QuestionnaireContentBinder.createMultiAdapter("diet_preference", "11")
        mBinding.rvOption.layoutManager = LinearLayoutManager(requireContext())
        // The RecyclerView gets the adapter produced by QuickAdapterHelper, while options, clicks
        // and answers go through mAdapter itself.
        mBinding.rvOption.adapter = QuickAdapterHelper.Builder(mAdapter!!).build().adapter
        // The options are submitted first, then restoreAnswer reapplies the stored answer for "11"
        // onto that list.
        mAdapter?.submitList(optionTexts)
        mAdapter?.let { it.restoreAnswer("11") }
    }

    override fun initListener() {
        // Taps within 300 ms of each other are debounced. Each accepted tap passes its position to
        // selectItem.
        mAdapter?.setOnDebouncedItemClick(300) { _, _, position -> mAdapter?.selectItem(position) }

        // saveAnswerIfSelected returns a Boolean, and the page advances only when it is true. When
        // it returns false, the user stays on this question.
        mBinding.tvBottom.setOnClickListener {
            mAdapter?.also { adapter ->
                if (adapter.saveAnswerIfSelected("11")) {
                    (activity as? BasicQuestionnaireNavigator)?.goNextPage()
                }
            }
        }

        // The as? cast means a host activity that does not implement BasicQuestionnaireNavigator
        // silently ignores back and next taps.
        mBinding.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
    }

}
