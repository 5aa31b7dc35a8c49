/*
 * Runs the single-choice screen for question "13" of the "lifestyle" section. initData binds the
 * title, hint and option texts through QuestionnaireContentBinder, then restores any stored answer
 * into selectedIndex, then repaints the options. Option clicks update selectedIndex and the
 * reassurance tip. The next button saves the choice and asks the host activity to advance.
 * selectedIndex always holds a UI list index, while DetailedQuestionnaireData holds API indexes,
 * so the value is converted when loading and again when saving.
 */
package com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentQuestionnaire113Binding
import com.zalvavel.tangandiet.ui.questionnaire.QuestionnaireContentBinder
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireNavigator
import com.zalvavel.tangandiet.ui.questionnaire.detailed.DetailedQuestionnaireData
import com.zalvavel.tangandiet.utils.QuestionnaireHaptic

/**
 * Questionnaire2_1Fragment - 单选样式
 * 用于：Q13
 *
 * 单选：点击选项后选中，点击下一步按钮保存并进入下一页
 *
 * 当用户选择"久坐不运动"时，以动画显示提示文案。
 */
class Questionnaire2_1Fragment : BaseFragment<FragmentQuestionnaire113Binding>(FragmentQuestionnaire113Binding::inflate) {

    /**
     * UI list index from 0 to 3, or NO_SELECTION; it is written by restorePreviousAnswer and
     * selectOption and read by the next button and saveAnswer.
     */
    private var selectedIndex = NO_SELECTION
    /**
     * Mirrors layoutReassure's visibility so updateReassureVisibility can skip a transition when
     * nothing changes; every place that sets the visibility directly also sets this flag.
     */
    private var isReassureVisible = false

    override fun initData() {
        // 使用 QuestionnaireContentBinder 绑定内容
        mBinding.tvTitle.text = QuestionnaireContentBinder.title("lifestyle", "13", "你每周大概的运动量？")
        mBinding.tvSubtitle.text = QuestionnaireContentBinder.hint("lifestyle", "13", "每次时长半小时以上，会出汗的运动")

        // 初始隐藏提示文案
        mBinding.layoutReassure.visibility = View.GONE
        isReassureVisible = false

        // 从 QuestionnaireContentBinder 获取选项文本
        bindOptionTexts()

        // 恢复之前的答案
        restorePreviousAnswer()
        // Runs after the restore so the restored index is painted; the restore itself shows the
        // tip without animation.
        updateOptionSelection()
    }

    override fun initListener() {
        // 选项点击监听
        mBinding.optionSedentary.setOnClickListener { selectOption(SEDENTARY_INDEX) }
        mBinding.optionLight.setOnClickListener { selectOption(LIGHT_INDEX) }
        mBinding.optionModerate.setOnClickListener { selectOption(MODERATE_INDEX) }
        mBinding.optionActive.setOnClickListener { selectOption(ACTIVE_INDEX) }

        // 下一步按钮点击
        mBinding.ivNext.setOnClickListener {
            // With nothing chosen, a toast is shown and the page stays put.
            if (selectedIndex == NO_SELECTION) {
                Toaster.showShort(R.string.questionnaire_select_at_least_one)
                return@setOnClickListener
            }
            // The answer is stored before navigation; if the activity is not a
            // BasicQuestionnaireNavigator, it is still saved but the page does not change.
            saveAnswer()
            // 通知Activity切换页面
            (activity as? BasicQuestionnaireNavigator)?.goNextPage()
        }

        // 返回按钮
        mBinding.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
    }

    /**
     * 从 QuestionnaireContentBinder 绑定选项文本
     */
    private fun bindOptionTexts() {
        mBinding.optionLight.text = QuestionnaireContentBinder.optionTextAt("lifestyle", "13", LIGHT_INDEX, "轻度（1次/周）")
        mBinding.optionModerate.text = QuestionnaireContentBinder.optionTextAt("lifestyle", "13", MODERATE_INDEX, "中等（2-3次/周）")
        mBinding.optionActive.text = QuestionnaireContentBinder.optionTextAt("lifestyle", "13", ACTIVE_INDEX, "活跃（4次+/周）")
        // 久坐选项的文本位于其第二个子 View
        val sedentaryText = QuestionnaireContentBinder.optionTextAt("lifestyle", "13", SEDENTARY_INDEX, "久坐不运动")
        // The sedentary option is a container whose text sits in child 1; if that child is not a
        // TextView, the bound text is dropped.
        val sedentaryTextView = mBinding.optionSedentary.getChildAt(1) as? TextView
        sedentaryTextView?.text = sedentaryText
    }

    /**
     * 恢复之前保存的答案
     * Q13: 使用 API 序号存储，转换为 UI 列表索引进行 UI 回显
     */
    private fun restorePreviousAnswer() {
        // 现有数据为 Int 类型 API 序号，转换为 UI 列表索引
        val indexList = DetailedQuestionnaireData.getAnswerAsIntList("13")
        // Single choice, so only the first stored int is used.
        val apiIndex = if (indexList.isNotEmpty()) indexList.first() else null
        // A missing mapping or a result outside 0..3 becomes NO_SELECTION; for example, an API
        // index that maps to list index 4 leaves nothing selected.
        if (apiIndex != null) {
            // 将 API 序号转换为 UI 列表索引
            selectedIndex = QuestionnaireContentBinder.listIndexForApiIndex("lifestyle", "13", apiIndex)
                ?.takeIf { it in 0..3 } ?: NO_SELECTION
        } else {
            // 尝试向后兼容旧的字符串答案
            val previousAnswer = DetailedQuestionnaireData.getAnswerAsString("13") ?: return
            // Old answers are matched exactly against the default Chinese labels, and any other
            // text gives NO_SELECTION; when no string is stored either, the return above leaves
            // the selection empty.
            selectedIndex = when (previousAnswer) {
                "久坐不运动" -> SEDENTARY_INDEX
                "轻度（1次/周）" -> LIGHT_INDEX
                "中等（2-3次/周）" -> MODERATE_INDEX
                "活跃（4次+/周）" -> ACTIVE_INDEX
                else -> NO_SELECTION
            }
        }
        // 根据恢复的选择初始化提示文案
        if (selectedIndex == SEDENTARY_INDEX) {
            // The flag is set together with the view, so a later tap on sedentary does not replay
            // the animation.
            isReassureVisible = true
            mBinding.layoutReassure.visibility = View.VISIBLE
        }
    }

    /**
     * 选择选项
     */
    private fun selectOption(index: Int) {
        selectedIndex = index
        // The haptic tick also fires when the user re-taps the option that is already selected.
        QuestionnaireHaptic.tick(requireContext())
        updateOptionSelection()
        updateReassureVisibility(index == SEDENTARY_INDEX)
    }

    /**
     * 带动画更新提示文案的可见性
     */
    private fun updateReassureVisibility(show: Boolean) {
        // Example: tapping Light and then Moderate passes false both times, so the second call
        // returns here.
        if (show == isReassureVisible) return
        isReassureVisible = show

        val transition = AutoTransition().apply {
            duration = REASSURE_ANIM_DURATION
            interpolator = DecelerateInterpolator()
        }
        // The transition must begin before the visibility change, so the tip and its sibling
        // options animate over 280 ms with decelerating motion.
        TransitionManager.beginDelayedTransition(mBinding.layoutOptions, transition)
        mBinding.layoutReassure.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * 更新选项选中状态
     */
    private fun updateOptionSelection() {
        // At most one option is selected; with NO_SELECTION, none is.
        mBinding.optionSedentary.isSelected = selectedIndex == SEDENTARY_INDEX
        mBinding.optionLight.isSelected = selectedIndex == LIGHT_INDEX
        mBinding.optionModerate.isSelected = selectedIndex == MODERATE_INDEX
        mBinding.optionActive.isSelected = selectedIndex == ACTIVE_INDEX
    }

    /**
     * 保存答案
     * Q13: 将 UI 列表索引转换为 API 序号，存储为 List<Int>
     */
    private fun saveAnswer() {
        if (selectedIndex == NO_SELECTION) return
        // Converts the UI index back to an API index and stores it as a one-element list, matching
        // what getAnswerAsIntList reads on restore.
        val apiIndex = QuestionnaireContentBinder.optionApiIndexAt("lifestyle", "13", selectedIndex)
        DetailedQuestionnaireData.putAnswer("13", listOf(apiIndex))
    }

    companion object {
        // 选项索引常量（UI 列表索引）
        private const val NO_SELECTION = -1
        /**
         * These indexes follow the option order used by the click listeners, optionTextAt and the
         * legacy string mapping.
         */
        private const val SEDENTARY_INDEX = 0
        private const val LIGHT_INDEX = 1
        private const val MODERATE_INDEX = 2
        private const val ACTIVE_INDEX = 3
        /**
         * Tip animation length in milliseconds.
         */
        private const val REASSURE_ANIM_DURATION = 280L
    }
}
