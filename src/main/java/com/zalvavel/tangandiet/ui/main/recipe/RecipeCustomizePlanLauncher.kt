/*
 * Chooses which screen the customize-plan flow opens. It opens the recipe generating screen when
 * the risk-assessment update-days value is non-zero. When the countdown is null, or that value is
 * null or zero, it records the entrance for analytics and opens the metabolism questionnaire with
 * entry-source and from-recipe extras.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.content.Context
import android.content.Intent
import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.manager.UmengAnalyticsContext
import com.zalvavel.tangandiet.models.me.CountdownTimesData
import com.zalvavel.tangandiet.ui.inspection.RecipeGeneratingActivity
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismActivity

/**
 * 定制饮食计划的统一入口。
 * 风险评估问卷更新剩余天数 ≠ 0：进入食谱生成页；否则进入新陈代谢问卷。
 */
internal object RecipeCustomizePlanLauncher {
    /**
     * The default countdown comes from CountdownTimesCacheManager.load() on each call that does
     * not pass one.
     */
    fun start(
        context: Context,
        countdown: CountdownTimesData? = CountdownTimesCacheManager.load(),
        metabolismEntrance: String = "首次评估"
    ) {
        val updateDays = countdown?.riskAssessmentQuestionnaireUpdateDays
        // For example, 5 goes to the generating screen, while 0 or a missing value falls through
        // to the questionnaire.
        if (updateDays != null && updateDays != 0) {
            context.startActivity(RecipeGeneratingActivity.createIntent(context, false))
            return
        }

        // The analytics entrance is set before the activity is started.
        UmengAnalyticsContext.metabolicQuestionnaireEntrance = metabolismEntrance
        context.startActivity(Intent(context, MetabolismActivity::class.java).apply {
            putExtra("extra_entry_source", metabolismEntrance)
            putExtra("extra_from_recipe", true)
        })
    }
}
