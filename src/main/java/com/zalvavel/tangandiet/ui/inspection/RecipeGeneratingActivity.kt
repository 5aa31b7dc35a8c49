/*
 * Shows a waiting screen that runs one recipe request alongside a fixed-length progress animation,
 * then hands the result on or offers a retry. startGenerate cancels any earlier run and launches a
 * single coroutine. A non-blank group id extra sends it down the family path. Otherwise the
 * personal path either calls the generate endpoint or only prefetches the current plan. Each path
 * waits for both the request and the minimum display time, tracks the outcome, stores a successful
 * plan in RecipePlanPendingStore, starts the next screen and finishes. The request helpers write
 * failure text into lastGenerateFailMessage on the IO dispatcher, and showFailedUi reads it back
 * as a toast.
 */
package com.zalvavel.tangandiet.ui.inspection

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.dylanc.longan.doOnClick
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityRecipeGeneratingBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.manager.CurrentRecipeCacheManager
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.models.recipe.RecipeRecommendationsData
import com.zalvavel.tangandiet.network.HttpErrorManager
import com.zalvavel.tangandiet.ui.main.MainActivity
import com.zalvavel.tangandiet.ui.main.recipe.RecipePlanPendingStore
import com.zalvavel.tangandiet.ui.main.recipe.RecipeRepository
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyKinshipAdmin
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyMetabolicGate
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyRecipePlanMapper
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyRepository
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilySelectedTableStore
import com.zalvavel.tangandiet.ui.main.recipe.family.RecipeEditionStore
import com.zalvavel.tangandiet.ui.main.recipe.fasting.IntermittentFastingStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/** 食谱生成中页 */
class RecipeGeneratingActivity : BaseActivity<ActivityRecipeGeneratingBinding>(
    ActivityRecipeGeneratingBinding::inflate,
) {

    /**
     * Kept so that a retry or onDestroy can cancel the running generation; startGenerate replaces
     * it on each run.
     */
    private var generateJob: Job? = null
    private var hintJob: Job? = null
    /**
     * The animator is not a coroutine, so it has to be cancelled separately from the two jobs.
     */
    private var progressAnimator: ObjectAnimator? = null

    /** 生成成功后回到首页食谱 Tab */
    private val navigateHome: Boolean
        get() = intent.getBooleanExtra(EXTRA_NAVIGATE_HOME, false)

    /** 仅拉取当前计划与倒计时，不调用生成接口 */
    private val prefetchCurrentOnly: Boolean
        get() = intent.getBooleanExtra(EXTRA_PREFETCH_CURRENT_ONLY, false)

    /** 家庭食谱 groupId（非空时走家庭生成链路） */
    private val familyGroupId: String
        get() = intent.getStringExtra(EXTRA_FAMILY_GROUP_ID).orEmpty()

    /**
     * Any non-blank group id selects the family flow; a missing or blank extra keeps the personal
     * flow.
     */
    private val isFamilyGenerate: Boolean
        get() = familyGroupId.isNotBlank()

    /**
     * Cleared at the start of each run so a retry never toasts an earlier error; it stays null
     * when the failure carried no usable text.
     */
    private var lastGenerateFailMessage: String? = null

    /**
     * The first attempt starts as soon as the screen initialises, with no user action.
     */
    override fun initData() {
        startGenerate()
    }

    override fun initListener() {
        mBinding.ivBack.setOnClickListener { finish() }
        // A retry tap reruns the whole flow; startGenerate cancels the previous job and animation
        // before starting again.
        mBinding.btnRegenerate.doOnClick(1000) {
            startGenerate()
        }
    }

    /**
     * The jobs and the animator are stopped before the superclass teardown, so no callback touches
     * views after the screen is gone.
     */
    override fun onDestroy() {
        hintJob?.cancel()
        generateJob?.cancel()
        progressAnimator?.cancel()
        super.onDestroy()
    }

    /**
     * Cancelling all three first stops an old request or animation from racing the new run and
     * overwriting its UI.
     */
    private fun startGenerate() {
        hintJob?.cancel()
        generateJob?.cancel()
        progressAnimator?.cancel()
        lastGenerateFailMessage = null
        showGeneratingUi()
        startProgressAnimation()
        startHintRotation()
        generateJob = lifecycleScope.launch {
            if (isFamilyGenerate) {
                runFamilyGenerate()
            } else {
                runPersonalGenerate()
            }
        }
    }

    /**
     * The request runs in async while delay holds the screen for GENERATING_DURATION_MS. For
     * example, a 1 s response is still shown for 3 s, while a 5 s response is shown for 5 s.
     */
    private suspend fun runPersonalGenerate() = coroutineScope {
        // 个人链路：生成或预拉取与 3s 动画并行
        val recipeDeferred = async {
            if (prefetchCurrentOnly) prefetchCurrentAndCountdown() else generateRecipes()
        }
        delay(GENERATING_DURATION_MS)
        val recipeData = recipeDeferred.await()

        UmengEventTracker.track(
            "event_29",
            "entrance" to "食谱生成中页",
            "result" to if (recipeData != null) "success" else "fail",
        )

        // Null covers thrown errors, unsuccessful responses and successful responses without
        // usable data alike.
        if (recipeData == null) {
            showFailedUi()
            return@coroutineScope
        }

        RecipeEditionStore.setPersonalEdition(true)
        // The second argument tells the consumer whether the data came from a prefetch rather than
        // a fresh generation.
        RecipePlanPendingStore.set(recipeData, prefetchCurrentOnly)
        if (navigateHome) {
            startActivity(
                Intent(this@RecipeGeneratingActivity, MainActivity::class.java).apply {
                    // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward instead of
                    // stacking a new one, and the extra selects the recipe tab.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    putExtra("extra_select_tab", "tab_recipe")
                },
            )
        } else {
            startActivity(RecipePlanResultActivity.createIntent(this@RecipeGeneratingActivity))
        }
        // Finishing removes this screen, so Back from the next screen does not land on a stale
        // generating page.
        finish()
    }

    /** 家庭链路：校验成员代谢数据后生成共桌食谱 */
    private suspend fun runFamilyGenerate() = coroutineScope {
        // The gate runs before the timer, so a family whose data is not ready leaves at once with
        // a toast instead of showing the animation.
        if (!ensureFamilyMembersMetabolicReady(familyGroupId)) {
            Toaster.showShort(R.string.family_recipe_need_metabolism)
            finish()
            return@coroutineScope
        }
        val familyDeferred = async {
            generateFamilyRecipes(familyGroupId)
        }
        delay(GENERATING_DURATION_MS)
        val familyPlan = familyDeferred.await()

        UmengEventTracker.track(
            "event_29",
            "entrance" to "食谱生成中页",
            "result" to if (familyPlan != null) "success" else "fail",
        )

        if (familyPlan == null) {
            showFailedUi()
            return@coroutineScope
        }

        // Saves the group so the home screen opens on this family's table.
        FamilySelectedTableStore.setSelectedGroupId(familyGroupId)
        // Tags the pending plan with its family group and leaves the prefetch flag at its default.
        RecipePlanPendingStore.set(
            data = familyPlan,
            familyReturnGroupId = familyGroupId,
        )
        startActivity(
            Intent(this@RecipeGeneratingActivity, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("extra_select_tab", "tab_recipe")
                putExtra("extra_select_family_edition", true)
                putExtra("extra_family_group_id", familyGroupId)
                putExtra("extra_scroll_to_family_recipe", true)
            },
        )
        finish()
    }

    /**
     * Progress resets to 0 because a retry reuses the same views. The family hint is set once here
     * because hint rotation is skipped for families.
     */
    private fun showGeneratingUi() {
        mBinding.groupGenerating.isVisible = true
        mBinding.layoutFailed.isVisible = false
        mBinding.ivBack.isVisible = false
        mBinding.progressBar.progress = 0
        if (isFamilyGenerate) {
            mBinding.tvHint.setText(R.string.family_recipe_generating_hint)
        }
    }

    /**
     * Stops the hint rotation and the bar but leaves generateJob alone, since this runs from
     * inside that job as it ends.
     */
    private fun showFailedUi() {
        hintJob?.cancel()
        progressAnimator?.cancel()
        mBinding.groupGenerating.isVisible = false
        mBinding.layoutFailed.isVisible = true
        mBinding.ivBack.isVisible = true
        lastGenerateFailMessage?.takeIf { it.isNotBlank() }?.let { message ->
            Toaster.showShort(message)
        }
    }

    /**
     * Runs on IO and turns any exception into null plus a resolved message, so callers only need
     * to check for null.
     */
    private suspend fun generateRecipes(): RecipeRecommendationsData? = withContext(Dispatchers.IO) {
        try {
            val repository = RecipeRepository()
            val response = repository.generateRecipes()
            // A null response and a false or missing isSuccess both count as failure.
            if (response?.isSuccess != true) {
                lastGenerateFailMessage = response?.message?.takeIf { it.isNotBlank() }
                null
            } else {
                // A successful response with null data returns null without setting a message, so
                // the failed screen appears without a toast.
                if (response.data != null) {
                    AppSessionManager.setHasCurrentRecipe(true)
                }
                // The countdown is best effort: its errors are swallowed by runCatching and never
                // change the returned recipe.
                runCatching { repository.getCountdownTimes() }.getOrNull()?.let { countdown ->
                    if (countdown.isSuccess && countdown.data != null) {
                        CountdownTimesCacheManager.save(countdown.data)
                    }
                }
                response.data
            }
        } catch (error: Exception) {
            lastGenerateFailMessage = resolveGenerateFailMessage(error)
            null
        }
    }

    /** 读取当前计划与倒计时（不调用生成接口） */
    private suspend fun prefetchCurrentAndCountdown(): RecipeRecommendationsData? = withContext(Dispatchers.IO) {
        // The current plan and the countdown are fetched in parallel, and each failure becomes
        // null. The countdown is cached even when the plan turns out unusable.
        try {
            val repository = RecipeRepository()
            coroutineScope {
                val currentDeferred = async {
                    runCatching { repository.getCurrentRecipe() }.getOrNull()
                }
                val countdownDeferred = async {
                    runCatching { repository.getCountdownTimes() }.getOrNull()
                }
                countdownDeferred.await()?.let { countdown ->
                    if (countdown.isSuccess && countdown.data != null) {
                        CountdownTimesCacheManager.save(countdown.data)
                    }
                }
                val response = currentDeferred.await() ?: return@coroutineScope null
                if (!response.isSuccess) {
                    return@coroutineScope null
                }
                val data = response.data ?: return@coroutineScope null
                // A plan counts only if it has at least one day. With protocolPlan null or no
                // days, the cache is cleared, the session flag is set false and null is returned.
                val hasRecipe = data.protocolPlan?.days.orEmpty().isNotEmpty()
                AppSessionManager.setHasCurrentRecipe(hasRecipe)
                if (hasRecipe) {
                    CurrentRecipeCacheManager.save(data)
                    IntermittentFastingStore.apply(data.intermittentFasting)
                    data
                } else {
                    CurrentRecipeCacheManager.clear()
                    lastGenerateFailMessage = response.message?.takeIf { it.isNotBlank() }
                    null
                }
            }
        } catch (error: Exception) {
            lastGenerateFailMessage = resolveGenerateFailMessage(error)
            null
        }
    }

    private fun startHintRotation() {
        // Family runs keep the single family hint set in showGeneratingUi.
        if (isFamilyGenerate) return
        val hints = resources.getStringArray(R.array.recipe_generating_hints)
        hintJob = lifecycleScope.launch {
            // Hints appear once in order, 600 ms apart, with no wait after the last one. Five
            // hints therefore take 2.4 s, within the 3 s window, and the last hint stays on
            // screen.
            repeat(hints.size) { index ->
                mBinding.tvHint.text = hints[index]
                if (index < hints.lastIndex) {
                    delay(HINT_INTERVAL_MS)
                }
            }
        }
    }

    /**
     * Lenient gate: it returns false only when the active plan lists members for this group and
     * allHaveMetabolicRisk rejects them. A failed query, no active plan, no members or an
     * exception all let generation go ahead.
     */
    private suspend fun ensureFamilyMembersMetabolicReady(groupId: String): Boolean =
        withContext(Dispatchers.IO) {
            // 查询失败或无法判断时放行
            try {
                val response = FamilyRepository().getFamily()
                if (response?.isSuccess != true) return@withContext true
                val view = FamilyKinshipAdmin.pickActivePlan(response.data?.plans.orEmpty())
                    ?: return@withContext true
                val members = FamilyMetabolicGate.membersForGroup(view, groupId)
                if (members.isEmpty()) return@withContext true
                FamilyMetabolicGate.allHaveMetabolicRisk(members)
            } catch (error: Exception) {
                true
            }
        }

    private suspend fun generateFamilyRecipes(groupId: String): RecipeRecommendationsData? =
        withContext(Dispatchers.IO) {
            try {
                val response = FamilyRepository().generateFamilyRecipes(groupId)
                if (response?.isSuccess == true && response.data != null) {
                    val data = FamilyRecipePlanMapper.toRecommendations(response.data)
                    // The plan is accepted if it has at least one day, or if it has no days but a
                    // non-blank planId. Otherwise the server message is kept and null is returned.
                    if (data.protocolPlan?.days.orEmpty().isNotEmpty()) {
                        data
                    } else if (!data.planId.isNullOrBlank()) {
                        data
                    } else {
                        lastGenerateFailMessage = response.message?.takeIf { it.isNotBlank() }
                        null
                    }
                } else {
                    lastGenerateFailMessage = response?.message?.takeIf { it.isNotBlank() }
                    null
                }
            } catch (error: Exception) {
                lastGenerateFailMessage = resolveGenerateFailMessage(error)
                null
            }
        }

    /**
     * HTTP errors take their message from HttpErrorManager's conversion of the error, and other
     * exceptions use their own message. A blank result becomes null, so no toast is shown.
     */
    private fun resolveGenerateFailMessage(error: Exception): String? =
        when (error) {
            is HttpException -> HttpErrorManager.toApiResponse<Any>(error).message?.takeIf { it.isNotBlank() }
            else -> error.message?.takeIf { it.isNotBlank() }
        }

    /**
     * The bar fills from 0 to 100 over the same duration as the minimum delay. With a slower
     * request it stays at 100 until the result arrives.
     */
    private fun startProgressAnimation() {
        progressAnimator = ObjectAnimator.ofInt(
            mBinding.progressBar,
            "progress",
            0,
            100,
        ).apply {
            duration = GENERATING_DURATION_MS
            start()
        }
    }

    companion object {
        /** 生成成功后回到首页食谱 Tab */
        const val EXTRA_NAVIGATE_HOME = "extra_navigate_home"
        /** 只拉取当前计划与倒计时，不调生成接口 */
        const val EXTRA_PREFETCH_CURRENT_ONLY = "extra_prefetch_current_only"
        /** 家庭食谱 groupId；设置后走家庭生成接口 */
        const val EXTRA_FAMILY_GROUP_ID = "extra_family_group_id"

        /**
         * Shared by the delay in both paths and by the progress animator, so the bar and the
         * minimum display time stay in step.
         */
        private const val GENERATING_DURATION_MS = 3000L
        private const val HINT_INTERVAL_MS = 600L

        /**
         * Builds an intent for the personal flow only, since no group id extra is set.
         */
        fun createIntent(
            context: Context,
            navigateHome: Boolean = false,
            prefetchCurrentOnly: Boolean = false,
        ) = Intent(context, RecipeGeneratingActivity::class.java).apply {
            putExtra(EXTRA_NAVIGATE_HOME, navigateHome)
            putExtra(EXTRA_PREFETCH_CURRENT_ONLY, prefetchCurrentOnly)
        }

        /**
         * Only the group id is set, which is enough to route into the family flow; the personal
         * flags read as false.
         */
        fun createFamilyIntent(context: Context, groupId: String) =
            Intent(context, RecipeGeneratingActivity::class.java).apply {
                putExtra(EXTRA_FAMILY_GROUP_ID, groupId)
            }
    }
}
