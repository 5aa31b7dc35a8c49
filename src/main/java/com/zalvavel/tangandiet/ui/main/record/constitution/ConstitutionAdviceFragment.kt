/*
 * Fills the exercise and lifestyle advice cards from the report held in DiagnosisReportStore, or
 * from string resources when no report exists. initData chooses the source once. The report path
 * goes through bindExercise and bindLifestyle, which hand fixed, ordered lists of row bindings to
 * bindItems. bindItems pairs those rows with report items by position. Both paths end in
 * bindNumberedItem, which writes number, title and description and makes the row visible.
 */
package com.zalvavel.tangandiet.ui.main.record.constitution

import android.view.View
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentConstitutionAdviceBinding
import com.zalvavel.tangandiet.databinding.ItemConstitutionNumberedAnalysisBinding
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisReportTextItem
import com.zalvavel.tangandiet.ui.inspection.report.DiagnosisReportStore

/**
 * 体质辨识 · 运动条件 + 生活提醒
 *
 * 有报告建议时按报告填充；尚无报告时显示默认内容。
 */
class ConstitutionAdviceFragment :
    BaseFragment<FragmentConstitutionAdviceBinding>(FragmentConstitutionAdviceBinding::inflate) {

    /**
     * A report that exists but carries no advice matches neither branch, so the rows keep whatever
     * the inflated layout gives them.
     */
    override fun initData() {
        val advice = DiagnosisReportStore.report?.advice
        if (advice != null) {
            bindExercise(advice.exerciseItems)
            bindLifestyle(advice.lifestyleItems)
            return
        }
        if (DiagnosisReportStore.report == null) {
            bindDefaults()
        }
    }

    /**
     * Each card numbers its rows from 1 on its own: two exercise rows, then four lifestyle rows.
     */
    private fun bindDefaults() {
        mBinding.itemExerciseSuitable.bindNumberedItem(
            number = "1",
            title = getString(R.string.constitution_exercise_suitable_title),
            desc  = getString(R.string.constitution_exercise_suitable_desc)
        )
        mBinding.itemExerciseNotice.bindNumberedItem(
            number = "2",
            title = getString(R.string.constitution_exercise_notice_title),
            desc  = getString(R.string.constitution_exercise_notice_desc)
        )

        mBinding.itemLifestyleEmotion.bindNumberedItem(
            number = "1",
            title = getString(R.string.constitution_lifestyle_emotion_title),
            desc  = getString(R.string.constitution_lifestyle_emotion_desc)
        )
        mBinding.itemLifestyleSchedule.bindNumberedItem(
            number = "2",
            title = getString(R.string.constitution_lifestyle_schedule_title),
            desc  = getString(R.string.constitution_lifestyle_schedule_desc)
        )
        mBinding.itemLifestyleLife.bindNumberedItem(
            number = "3",
            title = getString(R.string.constitution_lifestyle_life_title),
            desc  = getString(R.string.constitution_lifestyle_life_desc)
        )
        mBinding.itemLifestyleMusic.bindNumberedItem(
            number = "4",
            title = getString(R.string.constitution_lifestyle_music_title),
            desc  = getString(R.string.constitution_lifestyle_music_desc)
        )
    }

    /**
     * The order of this list fixes which report item lands where: suitable gets the first exercise
     * item and notice gets the second.
     */
    private fun bindExercise(items: List<DiagnosisReportTextItem>) {
        bindItems(
            listOf(mBinding.itemExerciseSuitable, mBinding.itemExerciseNotice),
            items
        )
    }

    /**
     * Rows are filled in this order, so with three report items the music row has no match and is
     * hidden.
     */
    private fun bindLifestyle(items: List<DiagnosisReportTextItem>) {
        bindItems(
            listOf(
                mBinding.itemLifestyleEmotion,
                mBinding.itemLifestyleSchedule,
                mBinding.itemLifestyleLife,
                mBinding.itemLifestyleMusic
            ),
            items
        )
    }

    // 按位置填充条目，没有对应数据的条目隐藏
    private fun bindItems(
        bindings: List<ItemConstitutionNumberedAnalysisBinding>,
        items: List<DiagnosisReportTextItem>
    ) {
        // The loop runs over the bindings, not the items, so report items beyond the number of
        // rows are dropped and rows without an item are hidden; rows are numbered by position, so
        // three items read 1 to 3.
        bindings.forEachIndexed { index, binding ->
            val item = items.getOrNull(index)
            if (item == null) {
                binding.root.visibility = View.GONE
            } else {
                // A null title or desc becomes empty text; the row stays visible.
                binding.bindNumberedItem(
                    number = (index + 1).toString(),
                    title = item.title.orEmpty(),
                    desc  = item.desc.orEmpty()
                )
            }
        }
    }

    override fun initListener() = Unit

    // ── 绑定编号条目（通用）──────────────────────────────────────────────────
    private fun ItemConstitutionNumberedAnalysisBinding.bindNumberedItem(
        number: String,
        title: String,
        desc: String
    ) {
        // Visibility is restored here because bindItems may have set this row to GONE earlier.
        root.visibility = View.VISIBLE
        tvNumber.text = number
        tvTitle.text  = title
        tvDesc.text   = desc
    }
}
