package com.zalvavel.tangandiet.ui.main.recipe

import androidx.lifecycle.LiveData
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.LunchPrepData
import com.zalvavel.tangandiet.models.recipe.LunchPrepRequest
import com.zalvavel.tangandiet.models.recipe.RecipeFoodItem
import com.zalvavel.tangandiet.models.recipe.RecipeMealCoreDish
import com.zalvavel.tangandiet.models.recipe.RecipeMealCoresData
import com.zalvavel.tangandiet.ui.main.recipe.dialog.LunchLeftoverDialog
import com.zalvavel.tangandiet.ui.main.recipe.dialog.RecipeMealCheckinSuccessDialog
import com.zalvavel.tangandiet.utils.NetworkUtils

/**
 * Fragment for the recipe page's lunch-leftover and prep-tomorrow flows. Every path that passes
 * tryBeginRecipeAction must end with endRecipeAction, either directly or through the dialog's
 * dismiss callback.
 */
class RecipeFragment : BaseFragment<FragmentRecipeBinding>() {

    private var familyPrimaryGroupId: String? = null

    private var recipeDayDisplays: List<RecipeDayDisplay> = emptyList()

    private fun showMealCheckinSuccessDialog(dayIndex: Int, mealType: String) {
        if (!isAdded || view == null) return
        // Converts 48dp to pixels; at density 3.0 this is 144px, and the popup is shifted up by
        // that amount.
        val paddingPx = (48f * resources.displayMetrics.density).toInt()
        val dialog = RecipeMealCheckinSuccessDialog(requireContext())
        XPopup.Builder(requireContext())
            .hasShadowBg(false)
            .isViewMode(true)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(true)
            .offsetY(-paddingPx)
            .asCustom(dialog)
            .show()
    }

    private fun onLunchLeftoverClick(dayIndex: Int = 0) {
        // A missing plan or day counts as unlocked, so the lock confirmation is shown.
        val lunchLockedForDay = getMViewModel().getCachedRecommendations()
            ?.protocolPlan
            ?.days
            ?.getOrNull(dayIndex)
            ?.lunchLocked == true
        if (!lunchLockedForDay) {
            showRecipeDayLockConfirmDialog(
                titleRes = R.string.recipe_prep_lock_today_lunch_title,
                descRes = R.string.recipe_prep_lock_today_lunch_desc,
                onConfirm = { openLunchLeftoverDialog(dayIndex) }
            )
            return
        }
        openLunchLeftoverDialog(dayIndex)
    }

    private fun openLunchLeftoverDialog(dayIndex: Int) {
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        if (isFamilyRecipeActionMode() && familyPrimaryGroupId.isNullOrBlank()) {
            Toaster.showShort(getString(R.string.recipe_plan_not_ready))
            return
        }
        val pageActivity = activity as? BaseActivity ?: return
        // This check comes after the early returns above because they never begin an action and so
        // have nothing to release.
        if (!tryBeginRecipeAction()) return
        pageActivity.showLoading()
        // The API counts days from 1; lunch and dinner of the same day are fetched.
        val apiDayIndex = dayIndex + 1
        fetchMealCoresForPrep(
            dayIndex = apiDayIndex,
            mealType = "lunch",
            targetDayIndex = apiDayIndex,
            targetMealType = "dinner"
        ) { response ->
            pageActivity.hideLoading()
            // The fragment may have detached while loading. The action is still released so a
            // later tap is not blocked, and the dialog is skipped because it needs
            // requireContext().
            if (!isAdded) {
                endRecipeAction()
                return@fetchMealCoresForPrep
            }
            if (response?.isSuccess == true) {
                val allFoods = mapMealCoreDishesToFoods(response.data?.dishes)
                presentLunchLeftoverDialog(
                    dayIndex = dayIndex,
                    apiDayIndex = apiDayIndex,
                    coreFoods = allFoods
                )
            } else {
                // The action is released on failure. A toast appears only when offline; server
                // errors are silent here.
                endRecipeAction()
                if (!NetworkUtils.isConnected()) {
                    Toaster.showShort(R.string.server_connection_abnormal)
                }
            }
        }
    }

    private fun presentLunchLeftoverDialog(
        dayIndex: Int,
        apiDayIndex: Int,
        coreFoods: List<RecipeFoodDisplay>,
    ) {
        // No dialog opens on this path, so its dismiss callback can't release the action; it is
        // released here instead.
        if (coreFoods.isEmpty()) {
            endRecipeAction()
            Toaster.showShort(getString(R.string.recipe_lunch_leftover_no_lunch))
            return
        }
        val lunchMeal = RecipeMealDisplay(
            titleRes = R.string.recipe_meal_lunch,
            mealType = "lunch",
            foods = coreFoods
        )
        val leftovers = LunchLeftoverHelper.leftoverCandidates(lunchMeal, fromMealCores = true)
        if (leftovers.isEmpty()) {
            endRecipeAction()
            Toaster.showShort(getString(R.string.recipe_lunch_leftover_empty))
            return
        }

        val todayDay = recipeDayDisplays.getOrNull(dayIndex)
        // If recipeDayDisplays has no entry for this day, dinner is taken from the current day's
        // meals instead.
        val targetDinner = todayDay?.meals?.firstOrNull { it.mealType == "dinner" }
            ?: currentDayMealsForLeftover().firstOrNull { it.mealType == "dinner" }

        showLunchLeftoverDialog(
            leftovers = leftovers,
            targetMeal = targetDinner,
            copyMode = LunchLeftoverDialog.CopyMode.LUNCH_LEFTOVER,
            onPreview = { drafts, onReady -> previewLunchPrep(drafts, apiDayIndex, leftovers, onReady) },
            onApply = { applied -> applyLunchLeftoverDrafts(applied, apiDayIndex) }
        )
    }

    private fun onPrepTomorrowClick() {
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        // Cached days are zero-based, so index 0 is today, which the API calls day 1.
        val todayForPrevCheck = getMViewModel().getCachedRecommendations()?.protocolPlan?.days?.getOrNull(0)
        if (todayForPrevCheck == null || todayForPrevCheck.dinner.isNullOrEmpty()) {
            Toaster.showShort(R.string.recipe_prep_prev_day_missing)
            return
        }

        val dinnerLocked = todayForPrevCheck.dinnerLocked == true
        if (!dinnerLocked) {
            showRecipeDayLockConfirmDialog(
                titleRes = R.string.recipe_prep_lock_prev_dinner_title,
                descRes = R.string.recipe_prep_lock_prev_dinner_desc,
                onConfirm = { openPrepTomorrowSelector() }
            )
            return
        }

        openPrepTomorrowSelector()
    }

    private fun openPrepTomorrowSelector() {
        if (isFamilyRecipeActionMode() && familyPrimaryGroupId.isNullOrBlank()) {
            Toaster.showShort(getString(R.string.recipe_plan_not_ready))
            return
        }
        val pageActivity = activity as? BaseActivity ?: return
        if (!tryBeginRecipeAction()) return
        pageActivity.showLoading()
        // Today's dinner, API day 1, is the source; tomorrow's lunch, API day 2, is the target.
        fetchMealCoresForPrep(
            dayIndex = 1,
            mealType = "dinner",
            targetDayIndex = 2,
            targetMealType = "lunch"
        ) { response ->
            pageActivity.hideLoading()
            if (!isAdded) {
                endRecipeAction()
                return@fetchMealCoresForPrep
            }
            if (response?.isSuccess == true) {
                val allFoods = mapMealCoreDishesToFoods(response.data?.dishes)
                presentPrepTomorrowDialog(coreFoods = allFoods)
            } else {
                endRecipeAction()
                if (!NetworkUtils.isConnected()) {
                    Toaster.showShort(R.string.server_connection_abnormal)
                }
            }
        }
    }

    private fun fetchMealCoresForPrep(
        dayIndex: Int,
        mealType: String,
        targetDayIndex: Int?,
        targetMealType: String,
        onResult: (ApiResponse<RecipeMealCoresData>?) -> Unit
    ) {
        // A blank group id is treated as missing. In family mode this reports null, so the
        // caller's failure branch releases the action.
        val familyGroupId = familyPrimaryGroupId?.takeIf { it.isNotBlank() }
        if (isFamilyRecipeActionMode() && familyGroupId == null) {
            onResult(null)
            return
        }
        observeOnce(
            getMViewModel().getMealCores(
                dayIndex = dayIndex,
                mealType = mealType,
                familyGroupId = if (isFamilyRecipeActionMode()) familyGroupId else null,
                targetDayIndex = targetDayIndex,
                targetMealType = targetMealType
            ),
            viewLifecycleOwner,
            onResult
        )
    }

    private fun mapMealCoreDishesToFoods(dishes: List<RecipeMealCoreDish>?): List<RecipeFoodDisplay> {
        // A null list gives an empty result. Dishes the mapper returns null for are dropped.
        return (dishes ?: emptyList()).mapNotNull { dish ->
            RecipePlanMapper.toDisplayFood(
                RecipeFoodItem(
                    dishId = dish.dishId,
                    dishName = dish.dishName,
                    imageUrl = dish.imageUrl,
                    mealType = dish.mealType,
                    category = dish.category,
                    tags = dish.tags,
                    canSwap = dish.canSwap,
                    adjustment = dish.adjustment
                )
            )
        }
    }

    private fun presentPrepTomorrowDialog(coreFoods: List<RecipeFoodDisplay>) {
        val dinnerMeal = RecipeMealDisplay(
            titleRes = R.string.recipe_meal_dinner,
            mealType = "dinner",
            foods = coreFoods
        )
        val leftovers = LunchLeftoverHelper.leftoverCandidates(dinnerMeal, fromMealCores = true)
        if (leftovers.isEmpty()) {
            endRecipeAction()
            Toaster.showShort(getString(R.string.recipe_prep_last_night_empty))
            return
        }

        // Index 1 of the zero-based display list is tomorrow, the same day as targetDayIndex = 2.
        val tomorrowDay = recipeDayDisplays.getOrNull(1)
        val targetLunch = tomorrowDay?.meals?.firstOrNull { it.mealType == "lunch" }

        showLunchLeftoverDialog(
            leftovers = leftovers,
            targetMeal = targetLunch,
            copyMode = LunchLeftoverDialog.CopyMode.PREP_PREV_DAY,
            onPreview = { drafts, onReady -> previewPrepTomorrow(drafts, leftovers, onReady) },
            onApply = { applied -> applyPrepTomorrowDrafts(applied) }
        )
    }

    private fun showLunchLeftoverDialog(
        leftovers: List<RecipeFoodDisplay>,
        targetMeal: RecipeMealDisplay?,
        copyMode: LunchLeftoverDialog.CopyMode,
        onPreview: (List<LunchLeftoverDraft>, (List<LunchLeftoverDraft>) -> Unit) -> Unit,
        onApply: (List<LunchLeftoverDraft>) -> Unit
    ) {
        val dialog = LunchLeftoverDialog(
            context = requireContext(),
            leftovers = leftovers,
            targetMeal = targetMeal,
            copyMode = copyMode
        )
        dialog.setOnPreview(onPreview)
        dialog.setOnApply(onApply)
        XPopup.Builder(requireContext())
            .isViewMode(true)
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(true)
            .setPopupCallback(object : SimpleCallback() {
                override fun onDismiss(popupView: BasePopupView?) {
                    // On the success path this is the only place the action lock is released.
                    endRecipeAction()
                }
            })
            .asCustom(dialog)
            .show()
    }

    private fun previewLunchPrep(
        drafts: List<LunchLeftoverDraft>,
        apiDayIndex: Int,
        leftovers: List<RecipeFoodDisplay>,
        onPreviewReady: (List<LunchLeftoverDraft>) -> Unit
    ) {
        // An empty selection is ignored without a message, and no loading is shown.
        if (drafts.isEmpty()) return
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        val selectedDishIds = LunchLeftoverHelper.selectedDishIds(drafts)
        if (selectedDishIds.isEmpty()) {
            Toaster.showShort(getString(R.string.recipe_lunch_leftover_submit_failed))
            return
        }
        val familyGroupId = familyPrimaryGroupId?.takeIf { it.isNotBlank() }
        if (isFamilyRecipeActionMode() && familyGroupId == null) {
            Toaster.showShort(getString(R.string.recipe_plan_not_ready))
            return
        }
        val pageActivity = activity as? BaseActivity ?: return
        // No recipe action is begun for the preview, so none is released on any path below.
        pageActivity.showLoading()
        val request = LunchPrepRequest(
            planId = getMViewModel().planId,
            dayIndex = apiDayIndex.coerceIn(1, 2),
            dishIds = selectedDishIds,
            confirm = false
        )
        // In family mode the request goes through the family view model under the group id;
        // otherwise it goes through the personal one.
        val previewLiveData: LiveData<ApiResponse<LunchPrepData>> = if (isFamilyRecipeActionMode() && familyGroupId != null) {
            getFamilyViewModel().submitFamilyLunchPrep(familyGroupId, request)
        } else {
            getMViewModel().submitLunchPrep(request)
        }
        observeOnce(previewLiveData, viewLifecycleOwner) { response ->
            pageActivity.hideLoading()
            if (response?.isSuccess == true) {
                val previewDrafts = LunchLeftoverHelper.draftsFromLunchPrepPreview(
                    previewItems = response.data?.items,
                    allLeftovers = leftovers
                )
                // Preview items that match none of the offered leftovers leave this list empty,
                // and that case is reported as a failure.
                if (previewDrafts.isEmpty()) {
                    Toaster.showShort(getString(R.string.recipe_lunch_leftover_submit_failed))
                    return@observeOnce
                }
                onPreviewReady(previewDrafts)
            } else if (!NetworkUtils.isConnected()) {
                Toaster.showShort(R.string.server_connection_abnormal)
            } else {
                // The server message is shown only when it is non-blank; otherwise the failure is
                // silent.
                response?.message?.takeIf { it.isNotBlank() }?.let { Toaster.showShort(it) }
            }
        }
    }

}
