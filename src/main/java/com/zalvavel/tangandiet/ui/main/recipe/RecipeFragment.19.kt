package com.zalvavel.tangandiet.ui.main.recipe

import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.dylanc.longan.doOnClick
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeMealSectionBinding
import com.zalvavel.tangandiet.models.family.FamilyRecipeFastingStatus
import com.zalvavel.tangandiet.models.family.FamilyRecipeMemberView
import com.zalvavel.tangandiet.models.family.FamilyRecipePlanData
import com.zalvavel.tangandiet.ui.main.recipe.dialog.RecipeLazyConfirmDialog
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyRecipePlanMapper
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingPendingStartStore
import com.zalvavel.tangandiet.ui.main.recipe.fasting.IntermittentFastingStore
import com.zalvavel.tangandiet.utils.NetworkUtils

class RecipeFragment : BaseFragment<FragmentRecipeBinding>() {

    private var familyMemberViews: List<FamilyRecipeMemberView> = emptyList()
    private var boundFamilyMemberViewsKey: String? = null
    private var recipeEditionPersonal: Boolean = false
    private var familyPrimaryGroupId: String? = null
    private var lazyPackageImageBust: Long = 0L
    private var recipeDayDisplays: List<RecipeDayDisplay> = emptyList()
    /**
     * 绑定餐段卡片内的早餐懒人开关、懒人包图片与换菜按钮。
     */
    private fun bindMealLazyUi(
        sectionBinding: ItemRecipeMealSectionBinding,
        meal: RecipeMealDisplay,
        dayIndex: Int,
        mealLocked: Boolean
    ) {
        val cardController = sectionBinding.root.tag as? RecipeMealCardController
        val lazyModeTargetEnabled = mViewModel.isBreakfastLazyMode()
        val familyActionMode = isFamilyRecipeActionMode()

        // Family action mode also needs canFamilyBreakfastLazy. A locked meal never shows the
        // switch.
        val lazyToggleVisible = when {
            familyActionMode -> canFamilyBreakfastLazy() && meal.isLazyTarget && !mealLocked
            else -> meal.isLazyTarget && !mealLocked
        }
        sectionBinding.layoutMealLazySwitch.visibility =
            if (lazyToggleVisible) View.VISIBLE else View.GONE
        if (lazyToggleVisible) {
            sectionBinding.layoutMealSubtitle.visibility = View.GONE
            // Detach the listener before setting isChecked, so the programmatic change does not
            // run the toggle logic.
            sectionBinding.switchMealLazy.setOnCheckedChangeListener(null)
            sectionBinding.switchMealLazy.isChecked = lazyModeTargetEnabled
            sectionBinding.switchMealLazy.isEnabled = true
            bindMealLazySwitchListener(sectionBinding, dayIndex)
        }

        // The two flags are exclusive because one needs family action mode and the other needs it
        // off.
        val showSwapButton = familyActionMode && meal.isLazyTarget && meal.lazyActive
        val showLazyPackage = meal.isLazyTarget && meal.lazyActive && !familyActionMode
        cardController?.apply {
            setLazyPackageAvailable(showLazyPackage)
            // The swap button is hidden by default. Only the lazy package branch may show it
            // again.
            setLazySwapVisible(false)
        }

        when {
            // In family action mode the listener is only cleared. The button stays hidden from the
            // call above.
            showSwapButton -> {
                sectionBinding.btnMealLazySwap.setOnClickListener(null)
            }
            showLazyPackage -> {
                /**
                 * 以「背景形状」为 outline 裁剪 ImageView，使方图呈现圆角。
                 */
                sectionBinding.ivMealLazyPackage.apply {
                    outlineProvider = ViewOutlineProvider.BACKGROUND
                    clipToOutline = true
                    bindLazyPackageImage(this, meal)
                }
                val canShowSwap = canFamilySwapDish() &&
                    !mealLocked &&
                    meal.canSwapLazyPackage
                cardController?.setLazySwapVisible(canShowSwap)
                if (canShowSwap) {
                    // Clicks closer than 1000 ms apart are ignored, so one tap cannot submit the
                    // swap twice.
                    sectionBinding.btnMealLazySwap.doOnClick(1000) {
                        if (ensureLazyBreakfastVip()) submitBreakfastLazySwap(dayIndex)
                    }
                } else {
                    sectionBinding.btnMealLazySwap.setOnClickListener(null)
                }
            }
            else -> {
                sectionBinding.btnMealLazySwap.setOnClickListener(null)
            }
        }
    }

    private fun bindLazyPackageImage(imageView: ImageView, meal: RecipeMealDisplay) {
        // Clear the earlier load on this view so an old image cannot land on a rebound card.
        Glide.with(imageView).clear(imageView)
        val url = meal.lazyPackageImageUrl?.takeIf { it.isNotBlank() }
        /** 签名含包内菜品与份量，菜品变化时避免 Glide 命中旧图 */
        val signatureKey = buildString {
            append(url)
            append('#').append(lazyPackageImageBust)
            meal.foods.forEach { food ->
                append('|')
                append(food.dishId?.takeIf { it.isNotBlank() } ?: food.name)
                append('@')
                append(food.portion ?: "")
            }
        }
        Glide.with(imageView)
            .load(url)
            .signature(ObjectKey(signatureKey))
            .centerCrop()
            .into(imageView)
    }

    private fun bindMealLazySwitchListener(
        sectionBinding: ItemRecipeMealSectionBinding,
        dayIndex: Int
    ) {
        val switchView = sectionBinding.switchMealLazy
        switchView.setOnCheckedChangeListener { _, isChecked ->
            val target = mViewModel.isBreakfastLazyMode()
            // This is an echo of the state the ViewModel already holds, for example the revert
            // below, so ignore it.
            if (isChecked == target) return@setOnCheckedChangeListener
            // Snap the switch back to the ViewModel state and reattach the listener. The switch
            // only changes for real when a successful toggle rebinds the card.
            switchView.setOnCheckedChangeListener(null)
            switchView.isChecked = target
            bindMealLazySwitchListener(sectionBinding, dayIndex)
            // Turning off is submitted at once. Turning on needs access and then the confirm
            // dialog. Without access, ensureLazyBreakfastVip has already routed to subscription.
            when {
                !isChecked -> submitBreakfastLazyToggle(false)
                ensureLazyBreakfastVip() -> showLazyConfirmDialog()
            }
        }
    }

    /**
     * Returns true only when personal features are unlocked or family action mode applies.
     * Otherwise it opens the subscribe page, or fetches the status first, and returns false in
     * both cases.
     */
    private fun ensureLazyBreakfastVip(): Boolean {
        if (hasPersonalFeaturesUnlocked() || isFamilyRecipeActionMode()) return true
        if (mViewModel.subscriptionStatusLoaded && mViewModel.subscriptionStatus != null) {
            openHomeEntrySubscribe("食谱首页-简易版早餐")
            return false
        }
        resolveLazyVipThenOpen()
        return false
    }

    private fun resolveLazyVipThenOpen() {
        // Offline, the status cannot be fetched, so go straight to the subscribe page.
        if (!NetworkUtils.isConnected()) {
            openHomeEntrySubscribe("食谱首页-简易版早餐")
            return
        }
        observeOnce(mViewModel.fetchSubscriptionStatus(), viewLifecycleOwner) {
            // The result can arrive after the view is gone. Touching the UI then would fail.
            if (!isAdded || view == null) return@observeOnce
            updateSubscriptionUi()
            when {
                hasPersonalFeaturesUnlocked() || isFamilyRecipeActionMode() -> {
                    showLazyConfirmDialog()
                }
                else -> openHomeEntrySubscribe("食谱首页-简易版早餐")
            }
        }
    }

    private fun showLazyConfirmDialog() {
        val ctx = requireContext()
        val dialog = RecipeLazyConfirmDialog(ctx).apply {
            setOnConfirm {
                // Access is checked again on confirm because the dialog stays open while state may
                // change.
                if (!hasPersonalFeaturesUnlocked() && !isFamilyRecipeActionMode()) {
                    openHomeEntrySubscribe("食谱首页-简易版早餐")
                } else {
                    submitBreakfastLazyToggle(true)
                }
            }
        }
        XPopup.Builder(ctx)
            .isViewMode(true)
            .enableDrag(false)
            .asCustom(dialog)
            .show()
    }

    private fun submitBreakfastLazyToggle(enabled: Boolean) {
        // Without a BaseActivity host the toggle is dropped with no message.
        val activity = this.activity as? BaseActivity ?: return
        val groupId = familyPrimaryGroupId?.takeIf { it.isNotBlank() }
        if (isFamilyRecipeActionMode()) {
            // Family toggles need a non-blank primary group id.
            if (groupId == null) {
                Toaster.showShort(getString(R.string.recipe_plan_not_ready))
                return
            }
            activity.showLoading()
            val request = familyViewModel.toggleFamilyBreakfastLazy(groupId, enabled)
            request.observe(viewLifecycleOwner) { res ->
                activity.hideLoading()
                when {
                    res == null -> Toaster.showShort(getString(R.string.recipe_meal_lazy_fail))
                    res.isSuccess -> {
                        Toaster.showShort(
                            if (enabled) R.string.recipe_meal_lazy_on_toast
                            else R.string.recipe_meal_lazy_off_toast
                        )
                        applyFamilyBreakfastLazyResult(res.data)
                    }
                    else -> Toaster.showShort(
                        res.message?.takeIf { it.isNotBlank() }
                            ?: getString(R.string.recipe_meal_lazy_fail)
                    )
                }
            }
            return
        }
        activity.showLoading()
        mViewModel.toggleBreakfastLazy(enabled).observe(viewLifecycleOwner) { res ->
            activity.hideLoading()
            when {
                res == null -> Toaster.showShort(getString(R.string.recipe_meal_lazy_fail))
                res.isSuccess -> {
                    Toaster.showShort(
                        if (enabled) R.string.recipe_meal_lazy_on_toast
                        else R.string.recipe_meal_lazy_off_toast
                    )
                    val cached = mViewModel.cachedRecommendations
                    if (cached != null) {
                        val updated = RecipePlanMapper.toDisplayDays(cached)
                        // An empty mapping keeps the days already shown.
                        if (updated.isNotEmpty()) {
                            recipeDayDisplays = updated
                            rebindLazyTargetMealsAfterToggle()
                        }
                    }
                }
                else -> Toaster.showShort(
                    res.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.recipe_meal_lazy_fail)
                )
            }
        }
    }

    private fun applyFamilyBreakfastLazyResult(data: FamilyRecipePlanData?) {
        data ?: return
        /** 先应用响应中携带的权限与断食状态 */
        applyFamilyRecipePermissions(data.permissions, data.groupId)
        applyFamilyFastingFromPlan(data)
        val recs = FamilyRecipePlanMapper.toRecommendations(data)
        if (!recs.protocolPlan?.days.isNullOrEmpty()) {
            applyFamilyMemberViews(data.memberViews.orEmpty())
            mViewModel.cachedRecommendations = recs
            // A null planId keeps the current one.
            mViewModel.planId = recs.planId ?: mViewModel.planId
            recipeDayDisplays = RecipePlanMapper.toDisplayDays(recs)
            rebindLazyTargetMealsAfterToggle()
            // Record the key of the member views just bound.
            boundFamilyMemberViewsKey = familyMemberViewsKey(familyMemberViews)
            return
        }
        /**
         * 响应不含方案天数时，只更新缓存中的懒人模式并重绘。
         */
        mViewModel.cachedRecommendations?.let { cached ->
            mViewModel.cachedRecommendations =
                cached.copy(breakfastLazyMode = recs.breakfastLazyMode)
            // With no cached recommendations, nothing is updated or redrawn.
            rebindLazyTargetMealsAfterToggle()
        }
    }

    private fun applyFamilyFastingFromPlan(data: FamilyRecipePlanData?) {
        // Fall back to the primary group id. The store is written only when both a group id and
        // data exist.
        val gid = data?.groupId?.takeIf { it.isNotBlank() }
            ?: familyPrimaryGroupId?.takeIf { it.isNotBlank() }
        if (gid != null && data != null) {
            IntermittentFastingStore.apply(data.familyFasting, scopeGroupId = gid)
        }
        // The notice and home UI are refreshed even when data is null.
        bindFamilyFastingNotice(data?.fasting)
        updateFastingHomeUi()
    }

    /**
     * 切换家庭桌时清空属于上一桌的断食缓存（IntermittentFastingStore），
     * 并刷新首页断食提示与 [updateFastingHomeUi]。
     *
     * 入参 [previousGroupId] 是切换前的桌 id。
     */
    private fun clearFamilyFastingUiForTableChange(previousGroupId: String?) {
        val pre = previousGroupId?.takeIf { it.isNotBlank() }
        // 只在缓存属于刚离开的桌（或上一桌未知）时才清，避免误清新桌的缓存
        IntermittentFastingStore.getScopeGroupId()?.let { cacheGid ->
            if (pre == null || cacheGid == pre) IntermittentFastingStore.clear()
        }
        bindFamilyFastingNotice(null)
        updateFastingHomeUi()
    }

    private fun bindFamilyFastingNotice(fasting: FamilyRecipeFastingStatus?) {
        // mBinding must not be touched once the view is destroyed.
        view ?: return
        val tv = mBinding.tvFamilyFastingNotice
        /** 提示仅在家庭版展示，个人版一律隐藏 */
        if (recipeEditionPersonal) {
            tv.visibility = View.GONE
            return
        }
        val notice = fasting?.notice?.takeIf { it.isNotBlank() }
        /** 当前版本存在进行中的断食会话 */
        val sessionActive = fastingStatusMatchesEdition() &&
            IntermittentFastingStore.getStatus()?.session != null
        /** 存在与当前版本匹配的待开始断食 */
        val pendingActive = FastingPendingStartStore.peek()
            ?.let { fastingPendingMatchesEdition(it) } == true
        /**
         * 方案区域可见且有方案天数时才显示提示。
         */
        val planVisible = mBinding.layoutRecipePlan.visibility == View.VISIBLE
        val hasPlan = planVisible && recipeDayDisplays.isNotEmpty()
        // The notice also stays hidden while this edition has an active or pending fasting
        // session.
        tv.visibility =
            if (notice != null && hasPlan && !sessionActive && !pendingActive) View.VISIBLE else View.GONE
        // The text is updated even when hidden, and a missing notice clears it.
        tv.text = notice.orEmpty()
    }

}
