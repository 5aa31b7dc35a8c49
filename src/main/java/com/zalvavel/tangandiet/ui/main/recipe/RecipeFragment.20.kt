package com.zalvavel.tangandiet.ui.main.recipe

import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.longan.doOnClick
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeMealSectionBinding
import com.zalvavel.tangandiet.models.me.MePermissions
import com.zalvavel.tangandiet.ui.main.recipe.dialog.RecipeMealCheckinDialog

class RecipeFragment : BaseFragment<FragmentRecipeBinding>() {

    private var familyPrimaryGroupId: String? = null
    private var familyRecipePermissions: MePermissions? = null

    /** 获取食谱时返回的每日菜单 */
    private var recipeDayDisplays: List<RecipeDayDisplay> = emptyList()

    /** 手动换套后更新为当前时间，用作套餐图的 cache-bust */
    private var lazyPackageImageBust = 0L

    /** 当前展示的是否为个人食谱 */
    private var recipeEditionPersonal = true

    /** 按天记录各餐卡片的展开状态，重建餐卡时恢复。 */
    private val rememberedMealExpandByDay = mutableMapOf<Int, List<MealCardExpandState>>()

    /**
     * Null unless in family action mode with a non-blank primary group id.
     */
    private fun fastingGroupId(): String? =
        familyPrimaryGroupId?.takeIf { isFamilyRecipeActionMode() && it.isNotBlank() }

    private fun applyFamilyRecipePermissions(permissions: MePermissions?, groupId: String?) {
        val pg = familyPrimaryGroupId?.trim().orEmpty()
        val gid = permissions?.groupId?.trim()?.takeIf { it.isNotBlank() }
            ?: groupId?.trim()?.takeIf { it.isNotBlank() }
        // Permissions for a group other than the primary one are dropped. If either id is blank,
        // they are accepted.
        if (permissions != null && pg.isNotBlank() && !gid.isNullOrBlank()) {
            if (gid != pg) return
        }
        // Null permissions never clear the stored ones.
        if (permissions == null) return
        val changed = familyRecipePermissions != permissions
        familyRecipePermissions = permissions
        // Views are only rebound when the permissions actually changed and the fragment still has
        // a view.
        if (changed && isAdded && view != null) {
            if (mBinding.layoutRecipeCustomize.isVisible) {
                bindCustomizeCardForEdition()
            }
            if (mBinding.layoutRecipePlan.isVisible && recipeDayDisplays.isNotEmpty()) {
                applyRecipeDayCloseLockUi(true)
            }
            refreshFamilyMemberUpdatesTip()
        }
    }

    /** 早餐懒人包：请求换一套搭配，成功后刷新当天懒人包餐卡（家庭操作模式下不请求）。 */
    private fun submitBreakfastLazySwap(dayIndex: Int) {
        if (isFamilyRecipeActionMode()) return
        val activity = activity ?: return
        if (activity !is BaseActivity) return
        activity.showLoading()
        // The request takes a 1-based day, so dayIndex 0 is sent as day 1.
        getMViewModel().swapBreakfastLazyPackage(dayIndex + 1).observe(viewLifecycleOwner) { vmResponse ->
            activity.hideLoading()
            if (vmResponse != null) {
                if (vmResponse.isSuccess) {
                    Toaster.showShort(R.string.recipe_meal_lazy_swap_toast)
                    // Set before the refresh so the rebound package image picks up the new value.
                    lazyPackageImageBust = System.currentTimeMillis()
                    val fresh = getMViewModel().cachedRecommendations?.let { RecipePlanMapper.toDisplayDays(it) }
                        ?: emptyList()
                    // If the cache maps to no days, the old displays are kept and no card is
                    // refreshed.
                    if (fresh.isNotEmpty()) {
                        recipeDayDisplays = fresh
                        refreshLazyPackageAfterSwap(dayIndex)
                    }
                } else {
                    val msg = vmResponse.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.recipe_meal_lazy_fail)
                    Toaster.showShort(msg)
                }
            } else {
                Toaster.showShort(getString(R.string.recipe_meal_lazy_fail))
            }
        }
    }

    /**
     * 换套成功后只重绑当天懒人包餐卡的套餐图和食物行，布局完成后再采集卡片尺寸，
     * 若为当前页则更新板高。
     */
    private fun refreshLazyPackageAfterSwap(dayIndex: Int) {
        if (!isAdded || view == null || !mBinding.layoutRecipePlan.isVisible) return
        clearScrollRestore()
        val day = recipeDayDisplays.getOrNull(dayIndex)
        val meals = day?.meals ?: emptyList()
        if (meals.isEmpty()) return
        val mi = meals.indexOfFirst { it.lazyActive && it.isLazyTarget }
        if (mi < 0) return
        // The pager's first child is cast to RecyclerView to reach day pages. If this day's page
        // is not currently bound, no holder is found and the card is left as it was.
        val child = mBinding.vpRecipeDays.getChildAt(0) as? RecyclerView ?: return
        val holder = child.findViewHolderForAdapterPosition(dayIndex) as? RecipeDayPagerAdapter.DayPageHolder
            ?: return
        // Only children tagged with RecipeMealCardController are counted, so other rows are
        // skipped. The mi-th tagged card is assumed to show meals[mi], which holds only if cards
        // are added in meal order.
        var meal = -1
        for (i in 0 until holder.content.childCount) {
            val v = holder.content.getChildAt(i)
            if (v.tag !is RecipeMealCardController) continue
            meal++
            if (meal != mi) continue
            val sec = ItemRecipeMealSectionBinding.bind(v)
            val row = meals[mi]
            val inflater = LayoutInflater.from(requireContext())
            bindLazyPackageImage(sec.ivMealLazyPackage, row)
            bindLazyFoodRows(sec.layoutLazyFoods, row.foods, inflater)
            val c = sec.root.tag as? RecipeMealCardController
            // Deferred with post so captureMetrics measures the card after the new food rows are
            // laid out. Pager height is only recomputed when the refreshed day is the visible
            // page.
            sec.layoutCollapseWindow.post {
                c?.captureMetrics()
                if (dayIndex == mBinding.vpRecipeDays.currentItem) {
                    updateRecipeDaysPagerHeight()
                }
            }
            return
        }
    }

    /**
     * 懒人包切换后只重建前三天中懒人包目标餐卡，并保留各餐的展开状态；
     * 当前页有餐卡重建时在下一帧更新板高。
     */
    private fun rebindLazyTargetMealsAfterToggle() {
        if (!isAdded || view == null || recipeDayDisplays.isEmpty() || !mBinding.layoutRecipePlan.isVisible) return
        clearScrollRestore()
        val child = mBinding.vpRecipeDays.getChildAt(0) as? RecyclerView ?: return
        val cur = mBinding.vpRecipeDays.currentItem
        val inflater = LayoutInflater.from(requireContext())
        var anyUnlockRebind = false
        // Only the first three days are rebuilt. With 7 days, pages 0, 1 and 2 are checked; with 2
        // days, only 0 and 1.
        val nDays = recipeDayDisplays.size.coerceAtMost(3)
        for (pos in 0 until nDays) {
            val day = recipeDayDisplays.getOrNull(pos) ?: continue
            val meals = day.meals?.takeIf { it.isNotEmpty() } ?: continue
            val mi = meals.indexOfFirst { it.isLazyTarget }
            if (mi < 0) continue
            val holder = child.findViewHolderForAdapterPosition(pos) as? RecipeDayPagerAdapter.DayPageHolder
                ?: continue
            // Expand states are saved before the card is removed, so the rebuilt card reopens as
            // it was.
            rememberMealExpandStates(pos, holder.content)
            val expand = rememberedMealExpandByDay[pos]
            val ci = holder.content.childCount
            var li = -1
            var target = -1
            for (i in 0 until ci) {
                if (holder.content.getChildAt(i).tag !is RecipeMealCardController) continue
                li++
                if (li == mi) {
                    target = i
                    break
                }
            }
            if (target < 0) continue
            // The new card goes in at the same child index, which keeps the tagged cards in meal
            // order for later index matching.
            holder.content.removeViewAt(target)
            val section = ItemRecipeMealSectionBinding.inflate(inflater, holder.content, false)
            holder.content.addView(section.root, target)
            bindSingleMealSection(section, meals[mi], meals, pos, mi, inflater, expand)
            if (pos == cur) anyUnlockRebind = true
        }
        // Pager height is updated once, on the next frame, and only if the visible page had a card
        // rebuilt.
        if (anyUnlockRebind) {
            mBinding.vpRecipeDays.post { updateRecipeDaysPagerHeight() }
        }
    }

    private fun bindMealCheckinButton(
        sectionBinding: ItemRecipeMealSectionBinding,
        meal: RecipeMealDisplay,
        dayIndex: Int,
        mealLocked: Boolean,
    ) {
        val card = sectionBinding.root.tag as? RecipeMealCardController
        // Check-in is offered only for day 0, on unlocked meals, and when family check-in is
        // allowed. In every other case the button is hidden.
        if (!canFamilyRecipeCheckin() || dayIndex != 0 || mealLocked || meal.actionLocked) {
            card?.setMealCheckinVisible(false)
            return
        }
        card?.setMealCheckinVisible(true)
        sectionBinding.btnMealCheckin.setBackgroundResource(R.drawable.bg_recipe_meal_checkin_btn)
        sectionBinding.tvMealCheckin.setText(R.string.recipe_meal_checkin)
        sectionBinding.tvMealCheckin.setTextColor(ContextCompat.getColor(requireContext(), R.color.questionnaire_title))
        // Clicks within 1000 ms of the last one are ignored, so the dialog is not opened twice.
        sectionBinding.btnMealCheckin.doOnClick(1000) {
            showMealCheckinDialog(meal, dayIndex)
        }
    }

    private fun showMealCheckinDialog(meal: RecipeMealDisplay, dayIndex: Int) {
        // Breakfast, lunch and dinner titles share the first, second and third check-in titles.
        // Any other title falls back to the first.
        val titleRes = when (meal.titleRes) {
            R.string.recipe_meal_first, R.string.recipe_meal_breakfast ->
                R.string.recipe_meal_checkin_title_first
            R.string.recipe_meal_second, R.string.recipe_meal_lunch ->
                R.string.recipe_meal_checkin_title_second
            R.string.recipe_meal_third, R.string.recipe_meal_dinner ->
                R.string.recipe_meal_checkin_title_third
            else -> R.string.recipe_meal_checkin_title_first
        }
        val dialog = RecipeMealCheckinDialog(
            requireContext(),
            meal,
            getString(titleRes),
        )
        dialog.setOnConfirm { result -> submitMealDishCheckin(meal, dayIndex, result, dialog) }
        XPopup.Builder(requireContext())
            .isViewMode(true)
            .enableDrag(false)
            .moveUpToKeyboard(false)
            .asCustom(dialog)
            .show()
    }

    private fun submitMealDishCheckin(
        meal: RecipeMealDisplay,
        dayIndex: Int,
        result: RecipeMealCheckinDialog.Result,
        dialog: RecipeMealCheckinDialog,
    ) {
        val activity = activity ?: return
        if (activity !is BaseActivity) return
        activity.showLoading()
        // 家庭食谱时带上主家庭 groupId，个人食谱传 null
        val groupId = if (!recipeEditionPersonal) {
            familyPrimaryGroupId?.trim()?.takeIf { it.isNotBlank() }
        } else {
            null
        }
        getMViewModel().submitRecipeMealDishCheckin(
            meal.mealType,
            result.dishIds,
            result.extraFood,
            groupId,
        ).observe(viewLifecycleOwner) { vmResponse ->
            activity.hideLoading()
            if (vmResponse == null) {
                Toaster.showShort(getString(R.string.recipe_meal_checkin_failed))
                return@observe
            }
            if (!vmResponse.isSuccess) {
                Toaster.showShort(vmResponse.message?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.recipe_meal_checkin_failed))
                return@observe
            }
            // The check-in is written into the cache first, so the displays remapped below already
            // include it.
            vmResponse.data?.let { checkin ->
                getMViewModel().applyMealDishCheckinToCache(checkin, meal.mealType)
            }
            getMViewModel().cachedRecommendations?.let { recs ->
                val fresh = RecipePlanMapper.toDisplayDays(recs)
                if (fresh.isNotEmpty()) {
                    recipeDayDisplays = fresh
                }
            }
            // The day's meals are rebuilt before the dialog closes. mealDishCheckinDismissed runs
            // only after the dismiss finishes.
            rebindDayMeals(dayIndex, true)
            dialog.dismissWith { mealDishCheckinDismissed(dayIndex, meal) }
        }
    }

}
