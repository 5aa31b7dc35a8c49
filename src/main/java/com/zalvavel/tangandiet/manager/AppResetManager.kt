/*
 * Wipes local app state and restarts into a fresh process. clearAllAppData empties the key-value
 * store, the profile questionnaire cache, the listed feature stores and the cache directories.
 * Both public entry points call it before restartApp.
 */
package com.zalvavel.tangandiet.manager

import android.content.Intent
import android.os.Process
import com.zalvavel.tangandiet.TangAnDietApplication
import com.zalvavel.tangandiet.ui.campaign.LaunchCampaignSession
import com.zalvavel.tangandiet.ui.inspection.report.DiagnosisReportStore
import com.zalvavel.tangandiet.ui.main.mine.ProfileData
import com.zalvavel.tangandiet.ui.main.recipe.RecipePlanPendingStore
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingIntroPrefs
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingPendingStartStore
import com.zalvavel.tangandiet.ui.main.recipe.fasting.IntermittentFastingStore
import com.zalvavel.tangandiet.ui.main.recipe.shopping.ShoppingListSessionStore
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireData
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismResultStore
import kotlin.system.exitProcess

/**
 * 重置入口。
 *
 * 本地状态分散在 [DataStoreManager] 与各 feature store 单例中，
 * 这里统一清掉它们和磁盘缓存，再通过 Activity 栈清理 + 新进程拉起的方式重新进入 App。
 */
object AppResetManager {

    fun clearAllAppData() {
        DataStoreManager.clearData()
        AppSessionManager.clearProfileQuestionnaireCache()
        LaunchCampaignSession.clear()
        IntermittentFastingStore.clear()
        FastingPendingStartStore.clear()
        FastingIntroPrefs.clear()
        DiagnosisReportStore.clear()
        RecipePlanPendingStore.set(null)
        ShoppingListSessionStore.clear()
        MetabolismResultStore.clear()
        BasicQuestionnaireData.reset()
        ProfileData.reset()
        clearDiskCaches()
    }

    fun clearAllAndRestartApp() {
        clearAllAppData()
        restartApp()
    }

    fun switchApiBaseUrlAndRestart(baseUrl: String) {
        clearAllAppData()
        // Must run after clearAllAppData; in the reverse order, clearData would erase the URL just
        // chosen.
        ApiEnvironmentManager.setBaseUrl(baseUrl)
        restartApp()
    }

    /**
     * Starts the launcher intent as a new, cleared task first, then finishes the tracked
     * activities and kills the process, so the next start rebuilds singletons from the wiped
     * storage. If the package has no launch intent, nothing is started but the process is still
     * killed.
     */
    fun restartApp() {
        val app = TangAnDietApplication.context
        val launchIntent = app.packageManager.getLaunchIntentForPackage(app.packageName)?.apply {
            addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
        }
        if (launchIntent != null) {
            app.startActivity(launchIntent)
        }
        ActivityManager.getInstance().finishAllActivity()
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    /**
     * Each delete is wrapped separately so a failure in one directory does not stop the others.
     * externalCacheDir can be null and is then skipped.
     */
    private fun clearDiskCaches() {
        val app = TangAnDietApplication.context
        runCatching { app.cacheDir.deleteRecursively() }
        runCatching { app.codeCacheDir.deleteRecursively() }
        runCatching { app.externalCacheDir?.deleteRecursively() }
    }
}
