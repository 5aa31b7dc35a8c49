package com.zalvavel.tangandiet.ui.main.recipe

import android.content.Intent
import android.view.View
import android.widget.PopupWindow
import androidx.core.os.bundleOf
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.dylanc.longan.topActivity
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.UmengAnalyticsContext
import com.zalvavel.tangandiet.models.family.FamilyMemberUpdatesData
import com.zalvavel.tangandiet.ui.hometaste.HomeTasteActivity
import com.zalvavel.tangandiet.ui.main.mine.ProfileMapper
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyKinshipAdmin
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyMemberUpdatesActivity
import com.zalvavel.tangandiet.ui.main.recipe.fasting.IntermittentFastingStore
import com.zalvavel.tangandiet.ui.subscribe.SubscribeActivity

class RecipeFragment : BaseFragment<FragmentRecipeBinding>() {

    /** 按天展示的食谱数据 */
    private var recipeDayDisplays: List<RecipeDayDisplay> = emptyList()

    private var dayPagerAdapter: RecipeDayPagerAdapter? = null
    private var tipPopup: PopupWindow? = null

    /** 下拉刷新：去重闭环标记（true=需要重置；false=已触发） */
    private var pendingMealExpandResetAfterPull: Boolean = false

    /** 下拉刷新：安全停止定时器，避免 swipe 一直转圈 */
    private var pullRefreshSafetyRunnable: Runnable? = null

    /** 上一次渲染餐卡时记录的 vip 状态，用于判断是否需要重绑餐卡 */
    private var boundMealVip: Boolean? = null

    /** 是否为个人版食谱；false 时为家庭版。 */
    private var recipeEditionPersonal: Boolean = true
    private var familyPrimaryGroupId: String? = null
    private var familyMemberUpdatesData: FamilyMemberUpdatesData? = null

    private fun onFamilyEditionClick() {
        // Only an owner of an expired family table is sent to renewal. Everyone else opens the
        // edition or table creation.
        if (isFamilyEditionExpired() && isFamilyExpiredOwnerRole()) {
            openFamilyExpiredOwnerRenew()
            return
        }
        openFamilyEditionOrCreateTable()
    }

    private fun onFamilyLeaveClick() {
        showFamilyLeaveConfirmDialog()
    }

    /** 成员推进动态：点击跳转到详情页 */
    private fun openFamilyMemberUpdates() {
        // A blank group id or missing payload makes the click do nothing.
        val groupId = familyPrimaryGroupId?.takeIf { it.isNotBlank() } ?: return
        val payload = familyMemberUpdatesData ?: return
        startActivity(
            FamilyMemberUpdatesActivity.createIntent(
                requireContext(),
                groupId,
                payload,
                canFamilyRecipeUpdate()
            )
        )
    }

    private fun onFamilyExpiredRenewClick() {
        openFamilyExpiredOwnerRenew()
    }

    /**
     * Keyed by day index, matching the pager positions.
     */
    private val rememberedMealExpandByDay = mutableMapOf<Int, List<MealCardExpandState>>()

    /** ViewPager2 页签切换：同步 Tab 选中态并重设固定高度 */
    private val dayPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            setActiveDayTab(position)
            // Posted so the height is measured after the newly selected page has been laid out.
            mBinding.vpRecipeDays.post { updateRecipeDaysPagerHeight() }
        }
    }

    private fun openSubscribeUpgrade() {
        // 食谱首页：升级标准版入口，进入订阅页
        val activity = topActivity
        val intent = Intent(activity, SubscribeActivity::class.java).putExtras(bundleOf())
        intent.putExtra("extra_entry_source", "食谱首页-升级标准版")
        activity.startActivity(intent)
    }

    private fun openUpdateRecipe() {
        onUpdateRecipeClick()
    }

    private fun openWeightRecord() {
        openWeightRecordPage()
    }

    private fun openCheckupUpperPage() {
        openCheckupUpper()
    }

    private fun openGoCheckupPage() {
        openGoCheckupButton()
    }

    private fun showCheckupTip() {
        showCheckupTipDialog()
    }

    private fun dismissTipAndCustomize() {
        tipPopup?.dismiss()
        onCustomizePlanClick()
    }

    private fun openSubscribeExpired() {
        // 食谱首页：食谱过期时进入订阅页
        UmengAnalyticsContext.subscribeEntrance = "食谱首页-食谱过期"
        val activity = topActivity
        val intent = Intent(activity, SubscribeActivity::class.java).putExtras(bundleOf())
        intent.putExtra("extra_entry_source", "食谱首页-食谱过期")
        activity.startActivity(intent)
    }

    private fun openReassessMetabolism() {
        openMetabolismQuestionnaire("重新评估")
    }

    private fun openHomeTaste() {
        val activity = topActivity
        val intent = Intent(activity, HomeTasteActivity::class.java).putExtras(bundleOf())
        activity.startActivity(intent)
    }

    private fun selectFirstDayTab() {
        onDayTabClick(0)
    }

    private fun selectSecondDayTab() {
        onDayTabClick(1)
    }

    private fun selectThirdDayTab() {
        onDayTabClick(2)
    }

    private fun openPersonalize() {
        val familyNickname = mBinding.layoutFamilyHeader.tvFamilyTableName.text
            ?.toString()
            ?.trim()
            ?.takeIf { it.isNotBlank() }

        // The personal edition always gets full scope. The family edition depends on the selected
        // role and kinship.
        val canViewFullScope = if (recipeEditionPersonal) true else FamilyKinshipAdmin.canViewFullFamilyRecipePersonalization(
            resolvedSelectedGroupRole(),
            isSelectedFamilyTableKinship()
        )
        // A blank cached id becomes null, so the limited-scope case may pass no user id.
        val userId = AppSessionManager.getCachedUserId().takeIf { it.isNotBlank() }

        val canEditPersonalize = recipeEditionPersonal || canFamilyRecipeUpdate() || canFamilyRecipeGenerate()
        // 无完整查看权限时只传当前用户 id
        val activity = RecipePersonalizeActivity.createIntent(
            requireContext(),
            !recipeEditionPersonal,
            if (canViewFullScope) null else userId,
            familyPrimaryGroupId,
            familyNickname,
            familyLoginUserShowsAsSelf(),
            canEditPersonalize
        )
        startActivity(activity)
    }

    private fun openDietPlan() {
        val isFamily = isFamilyRecipeActionMode()
        val groupId = if (isFamily) familyPrimaryGroupId else null
        // Only the family edition reports recipe days: it needs cached plan days or at least one
        // displayed day.
        val hasRecipeDays = if (!isFamily) {
            false
        } else {
            val cache = mViewModel.cachedRecommendations
            val hasCachedRange = cache != null && !cache.protocolPlan?.days.isNullOrEmpty()
            if (!hasCachedRange && recipeDayDisplays.isEmpty()) {
                false
            } else {
                true
            }
        }
        startActivity(
            DietPlanActivity.createIntent(
                requireContext(),
                isFamily,
                groupId,
                hasRecipeDays
            )
        )
    }

    private fun openShoppingListDay() {
        openShoppingListDayDialog()
    }

    private fun setupRecipeDayPager() {
        dayPagerAdapter = RecipeDayPagerAdapter { container, index ->
            val display = recipeDayDisplays.getOrNull(index)
            // A missing day or an empty meal list falls back to the default sections instead of a
            // blank page.
            val meals = display?.meals?.takeIf { it.isNotEmpty() } ?: RecipePlanMapper.defaultMealSections()
            renderMealsInto(container, index, meals, rememberedMealExpandByDay[index])
            // Only the visible page remeasures the pager, so binding off-screen pages does not
            // change its height.
            if (index == mBinding.vpRecipeDays.currentItem) {
                container.post { updateRecipeDaysPagerHeight() }
            }
        }
        mBinding.vpRecipeDays.adapter = dayPagerAdapter
        // With three day tabs (indices 0 to 2), a limit of 2 keeps every day page bound from any
        // position.
        mBinding.vpRecipeDays.offscreenPageLimit = 2
        mBinding.vpRecipeDays.registerOnPageChangeCallback(dayPageChangeCallback)
    }


    private fun pullRefreshHomePage() {
        // 下拉刷新时进入安全定时器，避免 swipe 一直转圈卡死。
        armPullRefreshSafetyStop()

        // 刷新时 Banner 先复位到首条
        resetBannerToFirst()

        // 下拉刷新：设为“待执行重置”
        pendingMealExpandResetAfterPull = true

        // 1) Banner / 公告 / 跑马灯
        loadHomeBanners()
        loadRecipeNotices()
        loadTextLinks()

        // 2) 家庭版走单独的刷新流程
        if (!recipeEditionPersonal) {
            pullRefreshFamilyEdition()
            // The family flow stops the spinner only in finishFamilyPullRefresh, after the family
            // header request. The countdown and profile observers do not stop it.
            return
        }
        // 3) 个人版：刷新首页聚合数据，收到结果后停止刷新
        val currentRecipeLiveData = mViewModel.refreshHomePage()
        observeOnce(currentRecipeLiveData, viewLifecycleOwner) { result ->
            stopPullRefreshing()

            // A null result still applies the pending reset, so the flag does not stay set until
            // the next refresh.
            val r = result ?: run {
                applyPendingMealExpandResetAfterPull()
                return@observeOnce
            }

            // 按结果回填顶部提醒区
            updateSubscriptionUi()
            refreshMembershipBadgeFromSubscription()
            refreshMembershipBadgeFromFamily()
            updateHealthChangeBar()
            updateCheckupCountdownUi()
            updateRiskReassessBanner(true)
            bindCheckupConstitution(r.profile?.data?.constitution)

            handleCurrentRecipeResult(r.currentRecipe)

            // Runs after the current recipe result is handled, so the reset acts on the freshly
            // rendered meal cards.
            applyPendingMealExpandResetAfterPull()

            // 应用当天封板数据
            val recipeDayCloseResp = r.recipeDayClose
            if (recipeDayCloseResp != null && recipeDayCloseResp.isSuccess) {
                mViewModel.applyRecipeDayClose(recipeDayCloseResp.data)
            }

            // 午餐剩餐项可见性或 vip 状态变化时，在保留滚动位置的前提下重新渲染当天餐卡。
            if (hasLunchLeftoverVisibilityChanged()) {
                rebindCurrentDayMealsPreservingScroll()
            } else if (boundMealVip != null && boundMealVip != mViewModel.isVip) {
                rebindCurrentDayMealsPreservingScroll()
            }

            // 按封板结果刷新锁定状态
            applyRecipeDayCloseLockUi(recipeDayCloseResp?.isSuccess == true)
        }
    }

    private fun pullRefreshFamilyEdition() {
        // 家庭版刷新前清掉家庭食谱请求缓存
        invalidateFamilyRecipeFetchCache()
        // 刷新提醒区与健康档案
        val countdownLd = mViewModel.fetchCountdownTimes()
        observeOnce(countdownLd, viewLifecycleOwner) {
            updateSubscriptionUi()
            refreshMembershipBadgeFromSubscription()
            refreshMembershipBadgeFromFamily()
            updateHealthChangeBar()
            updateCheckupCountdownUi()
            updateRiskReassessBanner(true)
        }
        val profileLd = mViewModel.getProfile()
        observeOnce(profileLd, viewLifecycleOwner) { resp ->
            val profile = resp?.data
            if (resp != null && resp.isSuccess && profile != null) {
                ProfileMapper.applyToProfileData(requireContext(), profile)
            }
            bindCheckupConstitution(profile?.constitution)
        }
        refreshFamilyHeaderFromApi { finishFamilyPullRefresh() }
    }

    private fun finishFamilyPullRefresh() {
        stopPullRefreshing()
        applyPendingMealExpandResetAfterPull()
        // Same rebind rule as the personal flow: lunch leftover visibility changed, or the vip
        // state differs from the last bound one.
        if (hasLunchLeftoverVisibilityChanged() ||
            (boundMealVip != null && boundMealVip != mViewModel.isVip)
        ) {
            rebindCurrentDayMealsPreservingScroll()
        }
    }

    private fun stopPullRefreshing() {
        // With no view there is no binding, so the safety timer is left as is.
        if (view == null) return
        // 已停止刷新，安全定时器不再需要。
        clearPullRefreshSafetyStop()
        resetSwipeRefreshGesture(mBinding.swipeRefresh)
        resetSwipeRefreshGesture(mBinding.swipeRefreshFamilyEmpty)
    }

    /**
     * Turning enabled off and back on makes the layout drop any half-finished drag, so the next
     * pull starts cleanly. If it was disabled, enabling it once is enough.
     */
    private fun resetSwipeRefreshGesture(refreshLayout: SwipeRefreshLayout) {
        refreshLayout.isRefreshing = false
        if (!refreshLayout.isEnabled) {
            refreshLayout.isEnabled = true
        } else {
            refreshLayout.isEnabled = false
            refreshLayout.isEnabled = true
        }
    }

    /**
     * 仅在本次“下拉刷新”期间启用安全停止定时器；停止后就销毁。
     */
    private fun armPullRefreshSafetyStop() {
        if (view == null) {
            return
        }
        // Clears any earlier timer, so repeated pulls keep only one pending stop.
        clearPullRefreshSafetyStop()
        val runnable = Runnable {
            // The delayed task can fire after the view is destroyed, when the binding is
            // unavailable.
            if (!isAdded || view == null) {
                return@Runnable
            }
            stopPullRefreshing()
        }
        pullRefreshSafetyRunnable = runnable
        // Fallback stop after 15000 ms (15 s), in case no result callback ever stops the spinner.
        mBinding.swipeRefresh.postDelayed(runnable, 15000)
    }

    /** 清理安全定时器及其遗留回调。 */
    private fun clearPullRefreshSafetyStop() {
        // The reference is always cleared, but callbacks are removed only while the view (and its
        // binding) exists.
        val runnable = pullRefreshSafetyRunnable ?: return
        pullRefreshSafetyRunnable = null
        if (view != null) {
            mBinding.swipeRefresh.removeCallbacks(runnable)
        }
    }

    // 下拉刷新时将 Banner 复位到首张并同步指示器。
    private fun resetBannerToFirst() {
        mBinding.banner.apply {
            val start = getStartPosition()
            // 不做 smooth 动画，直接落到首张并重置圆点。
            setCurrentItem(start, false)
            setIndicatorPageChange()
        }
    }

    /**
     * 消费一次餐卡展开规则重置：食谱区可见时清空各日记忆的展开状态并重新应用。
     */
    private fun applyMealExpandRuleResetAfterCurrent() {
        // The reset flag is consumed before the view checks, so it is used up even when the recipe
        // area is not shown.
        if (!IntermittentFastingStore.consumeMealExpandRuleReset()) return
        if (!isAdded || view == null) return
        if (recipeDayDisplays.isEmpty() || mBinding.layoutRecipePlan.visibility != View.VISIBLE) return
        rememberedMealExpandByDay.clear()
        // Posted so the reset runs after the pager's pending layout pass.
        mBinding.vpRecipeDays.post { resetMealExpandAfterPost() }
    }

    companion object
}
