/*
 * Screen offering two choices: generate recipes now or fill in the detailed questionnaire. Either
 * button gives a haptic tick, starts the next screen and finishes this one, so back navigation
 * does not return here.
 */
package com.zalvavel.tangandiet.ui.questionnaire.basic

import android.content.Context
import android.content.Intent
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.FragmentQuestionnaireSyncBinding
import com.zalvavel.tangandiet.ui.inspection.RecipeGeneratingActivity
import com.zalvavel.tangandiet.ui.questionnaire.detailed.DetailedQuestionnaireActivity
import com.zalvavel.tangandiet.utils.QuestionnaireHaptic

class QuestionnaireSyncActivity :
    BaseActivity<FragmentQuestionnaireSyncBinding>(FragmentQuestionnaireSyncBinding::inflate) {

    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, QuestionnaireSyncActivity::class.java)
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
        mBinding.btnGenerate.setOnClickListener {
            QuestionnaireHaptic.tick(this)
            // Finishing right after starting removes this screen from the back stack.
            startActivity(RecipeGeneratingActivity.createIntent(this, false))
            finish()
        }
        mBinding.btnFillQuestionnaire.setOnClickListener {
            QuestionnaireHaptic.tick(this)
            startActivity(
                Intent(this, DetailedQuestionnaireActivity::class.java)
                    .putExtra("extra_entry_source", "新用户")
            )
            finish()
        }
    }

    override fun initData() {
    }
}
