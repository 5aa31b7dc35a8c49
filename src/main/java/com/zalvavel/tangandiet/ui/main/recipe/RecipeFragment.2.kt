package com.zalvavel.tangandiet.ui.main.recipe

import android.view.Gravity
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.models.family.FamilyPlanView
import com.zalvavel.tangandiet.models.recipe.RecipeRecommendationsData
import com.zalvavel.tangandiet.ui.main.mine.ProfileMapper
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilySelectedTableStore
import com.zalvavel.tangandiet.ui.main.recipe.family.RecipeEditionStore

class RecipeFragment : BaseFragment<FragmentRecipeBinding>() {

    private var homeEnterTimeMs = 0L
    private var recipeInteracted = false
    private var currentWeightKg: Float = 0f
    /** 进入首页时是否为个人版菜单（与 [RecipeEditionStore] 首包一致） */
    private var recipeEditionPersonal: Boolean = false
    private var boundMealVip: Boolean? = null
    private var pendingFamilyRenewRefresh: Boolean = false
    private var familyActivePlan: FamilyPlanView? = null
    private var familyHeaderResolved: Boolean = false
    private var familyEditionExpiredFromCurrent: Boolean = false
    private var familyPrimaryGroupId: String? = null
    private var familyRecipeLoadedGroupId: String? = null
    private var familyMemberUpdatesLoadedGroupId: String? = null
    private var pendingScrollToFamilyRecipe: Boolean = false
    private var checkupConstitution: String? = null
    private var selectedDayIndex: Int = 0
    private var preservedScrollY: Int? = null

    override fun initData() {
        setupBanner()
        setupRecipeNotices()
        setupTextLinks()
        bindEditionTabs()
        updateDayTabLabels()
        applySensitiveModulesUi()
        updateWeightDisplay(currentWeightKg)
        updateSubscriptionUi()
        updateCheckupCountdownUi()
        updateRiskReassessBanner(allowDialog = false)
        updateHometownPromptBanner()

        if (recipeEditionPersonal) {
            val hadApplied = applyPersonalCachedRecipeIfAny()
            if (!hadApplied) showCustomizeState()
        } else {
            prefetchFamilyRecipeWithCachedGroupId()
        }
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment can still resume, so refreshing here only when visible avoids doubling
        // the work done in onHiddenChanged.
        if (!isHidden) {
            refreshVisibleData()
            homeEnterTimeMs = System.currentTimeMillis()
            recipeInteracted = false
            updateFastingHomeUi()
            bindPersonalizeEntryBadge()
            refreshMessageEntryDot()
            restartRecipeNoticeAutoScroll()
            restartTextLinkAutoScroll()
        }
    }

    /** 切换 Tab 时会 hide/show，可见性不走 onResume/onPause */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Refresh only when resumed. If not resumed, onResume handles the refresh once the
            // fragment resumes.
            if (isResumed) {
                refreshVisibleData()
                homeEnterTimeMs = System.currentTimeMillis()
                recipeInteracted = false
                restartRecipeNoticeAutoScroll()
                restartTextLinkAutoScroll()
            }
        } else {
            stopRecipeNoticeAutoScroll()
            stopTextLinkAutoScroll()
            pauseFamilyPanelLottie()
        }
    }

    /** 回到页面最顶部 */
    fun scrollContentToTop() {
        if (view == null) return
        // The preserved offset and pending restore are cleared first, otherwise a restore could
        // scroll back down after the jump.
        preservedScrollY = null
        clearScrollRestore()
        mBinding.scrollContent.scrollTo(0, 0)
        // 等待布局稳定后再强制归零一次，避免恢复滚动/测量延迟导致“未真正回到顶部”
        mBinding.scrollContent.post {
            if (view != null) {
                mBinding.scrollContent.scrollTo(0, 0)
                // The sticky day-tab offset is reset to match scroll position 0.
                updateDayTabsStickyOffset(0)
            }
        }
    }

    private fun refreshVisibleData() {
        applySensitiveModulesUi()
        refreshBannerForQuestionnaireState()
        updateHometownPromptBanner()

        if (pendingFamilyRenewRefresh) {
            pendingFamilyRenewRefresh = false
            prepareFamilyRefreshAfterRenew()
        }

        // All four pending values are read before any branch or early return, so each is taken on
        // every refresh whichever path runs.
        val pending = RecipePlanPendingStore.consume()
        val skipHomeCurrent = RecipePlanPendingStore.consumeSkipHomeCurrentReload()
        val familyReturnGroupId = RecipePlanPendingStore.consumeFamilyReturnGroupId()
        val scrollToFamilyRecipeOnReturn = RecipePlanPendingStore.consumeScrollToRecipeOnReturn()
        if (pending != null) {
            // A pending plan with a non-blank family group id returns to the family edition.
            // Otherwise the pending plan is treated as a personal return.
            if (!familyReturnGroupId.isNullOrBlank()) {
                applyFamilyPendingReturn(pending, familyReturnGroupId, scrollToFamilyRecipeOnReturn)
                return
            }

            // 个人版返回：切桌后本地/缓存先展示目标 plan，再异步 currentRecipe 校准。
            recipeEditionPersonal = true
            RecipeEditionStore.setPersonalEdition(true)
            bindEditionTabChrome()
            applyEditionContentVisibility()
            getMViewModel().setCachedRecommendations(pending)
            getMViewModel().setPlanId(pending.planId)
            applyRecipePlan(pending, false)
            applyCachedCountdownTimesUi(allowDialog = false)
            refreshMembershipBadgeFromSubscription()
            // When the home reload is skipped, the day-close lock is applied directly so the
            // switched day from the pending plan stays on screen.
            if (skipHomeCurrent) {
                // 本地 RecipePlanPendingStore 本地覆盖，避免 currentRecipe 当日快照覆盖已切桌天数
                applyRecipeDayCloseLockUi(true)
            } else {
                reloadCurrentRecipeAfterPlanUpdate()
            }
            return
        }
        loadCurrentRecipe()
    }

    /** 从家庭版表格返回：先本地/缓存秒开，再异步校准 */
    private fun applyFamilyPendingReturn(
        pending: RecipeRecommendationsData,
        familyReturnGroupId: String,
        scrollToFamilyRecipe: Boolean
    ) {
        if (!isAdded || view == null) return

        // 先切回家庭版模式与 groupId，避免 tab 显示家庭版但菜单仍是个人数据
        FamilySelectedTableStore.setSelectedGroupId(familyReturnGroupId)
        familyPrimaryGroupId = familyReturnGroupId
        pendingScrollToFamilyRecipe = scrollToFamilyRecipe
        recipeEditionPersonal = false
        RecipeEditionStore.setPersonalEdition(false)
        bindEditionTabChrome()
        applyEditionContentVisibility()
        getMViewModel().setCachedRecommendations(pending)
        getMViewModel().setPlanId(pending.planId)
        applyRecipePlan(pending, false)
        applyCachedCountdownTimesUi(allowDialog = false)
        refreshMembershipBadgeFromSubscription()
        refreshRecipeDayCloseLockAsync(true)

        // 刷新家庭版头部后，再按需滚动到家庭菜谱
        refreshFamilyHeaderFromApi {
            maybeScrollToFamilyRecipeAfterSettle()
        }
    }

    /** 计划更新后重新拉取当前菜谱，并刷新当天关闭锁定状态 */
    private fun reloadCurrentRecipeAfterPlanUpdate() {
        val liveData = getMViewModel().getCurrentRecipe(false)
        observeOnce(liveData, viewLifecycleOwner) { result ->
            handleCurrentRecipeResult(result)
            applyRecipeDayCloseLockUi(true)
        }
    }

    /** 先用本地倒计时缓存秒开体质/年服条文案 */
    private fun applyCachedCountdownTimesUi(allowDialog: Boolean) {
        // Without a cached countdown, nothing on screen changes.
        val cached = CountdownTimesCacheManager.load() ?: return
        getMViewModel().applyCountdownTimesCache(cached)
        updateSubscriptionUi()
        updateHealthChangeBar()
        updateCheckupCountdownUi()
        updateRiskReassessBanner(allowDialog)
        resolveRecipeBottomState()
    }

    private fun loadCurrentRecipe() {
        refreshMembershipBadgeFromSubscription()
        getMViewModel().fetchCountdownTimes().observe(viewLifecycleOwner) { result ->
            val prev = boundMealVip
            // A null previous value counts as no change, so the first result never triggers a
            // rebind.
            val mealVipChanged = prev != null && prev != getMViewModel().isVip()
            updateSubscriptionUi()
            // Results whose message is "cache" skip the family badge refresh and never allow the
            // reassess dialog.
            if (result?.message != "cache") refreshMembershipBadgeFromFamily()
            updateHealthChangeBar()
            updateCheckupCountdownUi()
            updateRiskReassessBanner(result?.message != "cache")
            resolveRecipeBottomState()
            if (!recipeEditionPersonal && familyHeaderResolved) {
                val data = result?.data
                val msg = result?.message
                // Only a non-cache result can clear the expired lock. A cached countdown leaves
                // the header as it was.
                val confirmingFamilyActive = msg != "cache" && isCountdownConfirmingFamilyActive(data)
                if (confirmingFamilyActive) {
                    // 倒计时明确为有效家庭版：关闭「过期锁定」
                    familyEditionExpiredFromCurrent = false
                    // 仅清空第 5 个字段，其余保持不变
                    familyActivePlan = familyActivePlan?.let { plan ->
                        plan.copy(plan.component1(), plan.component2(), plan.component3(), plan.component4(), null)
                    }
                    applyFamilyPlanToHeader(familyActivePlan)
                    refreshFamilyHeaderFromApi()
                } else {
                    applyFamilyPlanToHeader(familyActivePlan)
                }
            }
            // VIP 状态变更后重绑今日菜谱，确保「基于早餐剩余」文案与可见性即时生效
            if (mealVipChanged || hasLunchLeftoverVisibilityChanged()) rebindCurrentDayMealsPreservingScroll()
        }
        getMViewModel().fetchWeightSummary().observe(viewLifecycleOwner) {
            bindWeightSummary(getMViewModel().getWeightSummary())
        }
        // 体质数据由 profile 接口获取并刷新
        getMViewModel().getProfile().observe(viewLifecycleOwner) { result ->
            val data = result?.data
            // Profile data is mapped only on success. The constitution is still bound on failure,
            // which shows the empty state.
            if (result?.isSuccess == true && data != null) {
                ProfileMapper.applyToProfileData(requireContext(), data)
            }
            bindCheckupConstitution(data?.constitution)
            updateHometownPromptBanner()
        }
        if (recipeEditionPersonal) {
            val currentLiveData = getMViewModel().getCurrentRecipe()
            currentLiveData.observe(viewLifecycleOwner) { result ->
                if (!recipeEditionPersonal) return@observe
                handleCurrentRecipeResult(result)
                refreshRecipeDayCloseLockAsync()
            }
        } else {
            // Clearing the loaded group ids makes the family recipe and member updates load again
            // for the current group.
            familyRecipeLoadedGroupId = null
            familyMemberUpdatesLoadedGroupId = null
            prefetchFamilyRecipeWithCachedGroupId()
            refreshFamilyHeaderFromApi()
        }
    }

    private fun preloadFoodImages(days: List<RecipeDayDisplay>) {
        if (!isAdded) return
        // This keeps the index in range. With 7 days and index 9 it gives 6. With no days the
        // range is 0..0, and getOrNull then yields null, so nothing is preloaded.
        val selectedIndex = selectedDayIndex.coerceIn(0, (days.size - 1).coerceAtLeast(0))
        val selectedUrls = days.getOrNull(selectedIndex)?.preloadFoodImagesUrlsOf().orEmpty()
        val otherUrls = days.flatMapIndexed { index, day ->
            if (index == selectedIndex) emptyList() else day.preloadFoodImagesUrlsOf()
        }
        val context = requireContext()
        // The selected day's images load at once. The other days wait until after the next frame
        // so they don't compete with it.
        selectedUrls.distinct().forEach { url ->
            Glide.with(context).load(url).preload()
        }
        if (otherUrls.isNotEmpty()) {
            view?.post {
                // The fragment can be detached before the posted block runs, so this is checked
                // again.
                if (!isAdded) return@post
                otherUrls.distinct().forEach { url ->
                    Glide.with(requireContext()).load(url).preload()
                }
            }
        }
    }

    /**
     * Image URLs come from both loose foods and grouped foods, skipping nulls. Callers drop
     * duplicates with distinct.
     */
    private fun RecipeDayDisplay.preloadFoodImagesUrlsOf(): List<String> {
        return meals.flatMap { meal ->
            meal.foods.mapNotNull { it.imageUrl } + meal.groups.flatMap { group ->
                group.foods.mapNotNull { it.imageUrl }
            }
        }
    }

    private fun bindCheckupConstitution(constitution: String?) {
        // A blank constitution is treated the same as a missing one and shows the not-assessed
        // state.
        val trimmed = constitution?.takeIf { it.isNotBlank() }
        checkupConstitution = trimmed
        if (trimmed == null) {
            mBinding.tvXxLabel.setText(R.string.recipe_checkup_status_empty)
            mBinding.tvXx.setText(R.string.recipe_checkup_intro)
            mBinding.tvXx.maxLines = 3
            mBinding.tvXx.setTextAppearance(R.style.n_13_802D3130)
            applyCheckupBodyLayout(assessed = false)
            return
        }
        mBinding.tvXxLabel.setText(R.string.recipe_checkup_status)
        mBinding.tvXx.text = trimmed
        mBinding.tvXx.maxLines = 1
        mBinding.tvXx.setTextAppearance(R.style.b_20_2D3130)
        applyCheckupBodyLayout(assessed = true)
    }

    /**
     * 已测：固定 32dp 高度并垂直居中；未测：占满剩余高度并左下、1.5× 行距。
     */
    private fun applyCheckupBodyLayout(assessed: Boolean) {
        val density = resources.displayMetrics.density
        // 32dp is converted to pixels, for example 96px at density 3.
        val matchHeight = (32f * density).toInt()
        // Any parent other than LinearLayout leaves the layout unchanged.
        val params = mBinding.tvXx.layoutParams as? LinearLayout.LayoutParams ?: return
        if (assessed) {
            params.height = matchHeight
            params.weight = 0f
            mBinding.tvXx.layoutParams = params
            mBinding.tvXx.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            mBinding.tvXx.setLineSpacing(0f, 1f)
            mBinding.tvXx.includeFontPadding = false
        } else {
            // A zero height with weight 1 lets the text fill the remaining height.
            params.height = 0
            params.weight = 1f
            mBinding.tvXx.layoutParams = params
            mBinding.tvXx.gravity = Gravity.START or Gravity.BOTTOM
            applyCheckupIntroLineSpacing()
        }
    }

    private fun applyCheckupIntroLineSpacing() {
        mBinding.tvXx.apply {
            includeFontPadding = false
            val baseLine = textSize * 1.5f
            val fm = paint.fontMetrics
            val fontLine = fm.descent - fm.ascent
            val extra = (baseLine - fontLine).coerceAtLeast(0f)
            setLineSpacing(extra, 1f)
        }
    }

    private fun updateCheckupCountdownUi() {
        // If the view model has no countdown yet, the cached copy is used. If both are null, the
        // lower section is hidden and navigation stays enabled.
        val days = getMViewModel().getCountdownTimes()?.tongueFaceDiagnosisReassessmentDays
            ?: CountdownTimesCacheManager.load()?.tongueFaceDiagnosisReassessmentDays
        if (days == null) {
            mBinding.layoutCheckupLower.isVisible = false
            setCheckupNavigationEnabled(true)
            return
        }
        mBinding.layoutCheckupLower.isVisible = true
        // A positive day count disables navigation until reassessment is due. Zero or less shows
        // "today" and enables it.
        if (days > 0) {
            mBinding.tvCheckupDays.text = getString(R.string.recipe_checkup_days_later_format, days)
            mBinding.tvCheckupDays.setTextAppearance(R.style.b_13_1E7A57)
            setCheckupNavigationEnabled(false)
        } else {
            mBinding.tvCheckupDays.setText(R.string.recipe_checkup_today)
            mBinding.tvCheckupDays.setTextAppearance(R.style.b_13_D13F40)
            setCheckupNavigationEnabled(true)
        }
    }

}
